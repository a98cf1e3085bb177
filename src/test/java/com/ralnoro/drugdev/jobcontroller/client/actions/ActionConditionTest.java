/*
 * Checks that action conditions read from XML evaluate correctly against one fixed process. Single
 * conditions and brackets are parsed with setupFromXml, their completeness is asserted, and
 * evaluate is run on a process built from a ProcessDescriptor. ActionController is then driven
 * with global excludes and with include and exclude sets per action, and the consequences for the
 * process are read back. gt on a String field passes setup and fails at evaluate, while an unknown
 * comparator already makes the condition incomplete.
 */
package com.ralnoro.drugdev.jobcontroller.client.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;
import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The action conditions, set up from XML, on a process.
 */
public class ActionConditionTest {

	/**
	 * Each call builds a fresh process with user jdoe, process 4711 on localhost, elapsed time
	 * 30000, CPU 12.5 and the tags WARNING and ERROR; every expected outcome below is traced
	 * against these values.
	 */
	private static SddProcess process() throws Exception {
		ProcessDescriptor pd = new ProcessDescriptor(4711, "localhost");
		pd.setSddUserId("jdoe");
		pd.setElapsedTime(30000);
		pd.setCpuPercentage(12.5);
		pd.setStarted(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2024-05-01T10:00:00"));
		pd.setTags(new String[] {"WARNING", "ERROR"});
		return new SddProcess(pd);
	}

	private static Element xml(String s) throws Exception {
		return new SAXBuilder().build(new StringReader(s)).getRootElement();
	}

	/**
	 * Asserts completeness first, with the list of issues as the message, so a parse problem shows
	 * up as such and not as a wrong boolean.
	 */
	private static boolean holds(String bracket) throws Exception {
		CompositeActionCondition c = new CompositeActionCondition();
		c.setupFromXml(xml(bracket));
		assertTrue(c.getCompletenessIssues().toString(), c.isComplete());
		return c.evaluate(process());
	}

	/**
	 * All five hold: jdoe starts with jd, 30000 exceeds 28800, 12.5 ge 12.5 passes on equality,
	 * the start time precedes the bound, and eq on tags matches ERROR as one of the two tags.
	 */
	@Test
	public void conditionsOnEachFieldType() throws Exception {
		// String, int, double, Date and the tags, combined with and, or, not and nested brackets
		assertTrue(holds("<Include condition=\"and\">"
				+ "<ActionCondition field=\"sddUser\" comparator=\"startswith\">jd</ActionCondition>"
				+ "<ActionCondition field=\"elapsedTime\" comparator=\"gt\">28800</ActionCondition>"
				+ "<ActionCondition field=\"cpuPercent\" comparator=\"ge\">12.5</ActionCondition>"
				+ "<ActionCondition field=\"started\" comparator=\"lt\">2024-05-02T00:00:00</ActionCondition>"
				+ "<ActionCondition field=\"tags\" comparator=\"eq\">ERROR</ActionCondition></Include>"));
		// jdoe is not JSMITH even when case is ignored, so the and fails although the tag matches.
		assertFalse(holds("<Include condition=\"and\">"
				+ "<ActionCondition field=\"tags\" comparator=\"eq\">ERROR</ActionCondition>"
				+ "<ActionCondition field=\"sddUser\" comparator=\"eqic\">JSMITH</ActionCondition></Include>"));
		// With no condition attribute one true child is enough: 30000 is not lt 60, but no tag
		// contains NOTE, so the negated bracket is true.
		assertTrue(holds("<Include>"
				+ "<ActionCondition field=\"elapsedTime\" comparator=\"lt\">60</ActionCondition>"
				+ "<ActionBracket condition=\"not\">"
				+ "<ActionCondition field=\"tags\" comparator=\"contains\">NOTE</ActionCondition></ActionBracket></Include>"));
		// processId 4711 equals 4711, and not turns that into false.
		assertFalse(holds("<Include condition=\"not\">"
				+ "<ActionCondition field=\"processId\" comparator=\"eq\">4711</ActionCondition></Include>"));
	}

	@Test
	public void excludesAndBadComparators() throws Exception {
		// The host exclude does not match localhost, so both actions are considered. The second
		// includes on ERROR but its exclude matches jdoe, so only the first action's KillProcess
		// appears among the consequence keys of the single process.
		ActionController ac = new ActionController();
		ac.setupActionsFromXmlElement(xml("<Actions>"
				+ "<GlobalExcludes><ActionCondition field=\"host\" comparator=\"eq\">otherhost</ActionCondition></GlobalExcludes>"
				+ "<Action><Description><DescriptionText>errors</DescriptionText></Description><ActionConditions>"
				+ "<Include><ActionCondition field=\"tags\" comparator=\"eq\">ERROR</ActionCondition></Include>"
				+ "</ActionConditions><ActionConsequences><ActionConsequence type=\"KillProcess\"/></ActionConsequences></Action>"
				+ "<Action><Description><DescriptionText>jdoe</DescriptionText></Description><ActionConditions>"
				+ "<Include><ActionCondition field=\"tags\" comparator=\"eq\">ERROR</ActionCondition></Include>"
				+ "<Exclude><ActionCondition field=\"sddUser\" comparator=\"eq\">jdoe</ActionCondition></Exclude>"
				+ "</ActionConditions><ActionConsequences><ActionConsequence type=\"GetLog\"/></ActionConsequences></Action>"
				+ "</Actions>"));
		assertTrue(ac.getCompletenessIssues().toString(), ac.isComplete());
		List result = ac.evaluateProcesses(Arrays.asList(new Object[] {process()}));
		assertEquals("[KillProcess]", ((SddProcessConsequences) result.get(0)).getProcessConsequences().keySet().toString());

		// a comparator the field's type has not
		IndividualActionCondition c = new IndividualActionCondition();
		// gt is accepted while parsing a condition on a String field and fails only at evaluate,
		// with ComparatorNotSupportedException.
		c.setupFromXml(xml("<ActionCondition field=\"sddUser\" comparator=\"gt\">a</ActionCondition>"));
		try {
			c.evaluate(process());
			fail();
		} catch (ComparatorNotSupportedException e) {
		}
		// Setting up the same object again replaces its condition; an unknown comparator such as
		// like is caught as incompleteness before any evaluation.
		c.setupFromXml(xml("<ActionCondition field=\"sddUser\" comparator=\"like\">a</ActionCondition>"));
		assertFalse(c.isComplete());
	}
}
