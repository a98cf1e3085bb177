package com.ralnoro.drugdev.jobcontroller.taggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The taggers, set up from XML through TaggingController.properties.
 */
public class TaggingControllerTest {

	/**
	 * The ERROR line has leading blanks and a blank before its colon, so it is selected only
	 * because the first token is stripped of blanks.
	 */
	private static final List LOG = Arrays.asList(new String[] {
			"NOTE: Libref ADAM was successfully assigned as follows:",
			"WARNING: Variable AGE is uninitialized.",
			"  ERROR : File ADAM.ADSL.DATA does not exist.",
			"NOTE: The SAS System stopped processing this step." });

	/**
	 * When lines is null, TaggerGlobalProperties is left out entirely, so no LinesToSearch is set.
	 */
	private static TaggingController controller(String lines, String taggers) throws Exception {
		TaggingController tc = new TaggingController();
		tc.setupFromXml(new SAXBuilder().build(new StringReader("<Rules><Tagging>"
				+ (lines == null ? "" : "<TaggerGlobalProperties><LinesToSearch>" + lines
						+ "</LinesToSearch></TaggerGlobalProperties>")
				+ "<Taggers>" + taggers + "</Taggers></Tagging></Rules>")).getRootElement());
		return tc;
	}

	@Test
	public void tagsSelectedLines() throws Exception {
		String levels = "<TokenTagger><SelectTokens>"
				+ "<SelectToken>ERROR</SelectToken><SelectToken>WARNING</SelectToken>"
				+ "</SelectTokens><TagTokens><TagToken/></TagTokens></TokenTagger>";
		// eq on the first token, stripped of blanks; the tag is the first token too
		assertEquals(new HashSet(Arrays.asList(new String[] {"ERROR", "WARNING"})),
				controller("10", levels).getTagsFromFile(LOG));
		// only the first LinesToSearch lines are searched, none without LinesToSearch
		assertEquals(new HashSet(Arrays.asList(new String[] {"WARNING"})), controller("2", levels).getTagsFromFile(LOG));
		// With no LinesToSearch no line is searched, so there are no tags.
		assertTrue(controller(null, levels).getTagsFromFile(LOG).isEmpty());
		// LinesToSearch "all" searches every line; an element no tagger is mapped to is passed over
		assertEquals(new HashSet(Arrays.asList(new String[] {"ERROR", "WARNING"})),
				controller(" all ", "<Unknown/>" + levels).getTagsFromFile(LOG));

		// contains and startswith on other tokens and separators; a line with too few tokens gives no tag
		String librefs = "<TokenTagger><SelectTokens>"
				+ "<SelectToken delimeter=\" \" tokenNumber=\"2\" tokenComparator=\"startswith\">Lib</SelectToken>"
				+ "<SelectToken tokenNumber=\"2\" tokenComparator=\"contains\">stopped</SelectToken>"
				+ "</SelectTokens><TagTokens><TagToken delimeter=\" \" tokenNumber=\"3\"/>"
				+ "<TagToken tokenNumber=\"3\"/></TagTokens></TokenTagger>";
		// The blank-separated third token gives ADAM from the Libref line and SAS from the
		// "stopped" line. The second tag token, with the default separator, finds no third token
		// on those lines and adds nothing.
		assertEquals(new HashSet(Arrays.asList(new String[] {"ADAM", "SAS"})),
				controller("10", librefs).getTagsFromFile(LOG));
	}

	@Test
	public void incompleteTaggerGivesNoTags() throws Exception {
		// no tag returners, and a selector with a comparator no tagger knows
		TaggingController tc = controller("10", "<TokenTagger><SelectTokens>"
				+ "<SelectToken tokenComparator=\"gt\">ERROR</SelectToken></SelectTokens></TokenTagger>");
		// A tagger counts even when incomplete. It yields no tags instead of failing.
		assertTrue(tc.hasTaggers());
		assertTrue(tc.getTagsFromFile(LOG).isEmpty());
	}
}
