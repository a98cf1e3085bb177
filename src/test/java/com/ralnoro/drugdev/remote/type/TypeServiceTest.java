/*
 * Checks a remote session's type service against the type definitions the server holds. It looks
 * at the protocol type's container flag and its two properties, then at the full set of eight type
 * names. Names are gathered in a TreeSet, with a trailing slash on container types. The comparison
 * therefore ignores the order getTypes returns while still checking which types are containers.
 */
package com.ralnoro.drugdev.remote.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class TypeServiceTest {

	@Test
	public void remoteSessionGetsTypesAndTheirProperties() throws Exception {
		Session session = SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password").toCharArray()));
		TypeService types = session.getServiceManager().getTypeService();

		RemoteType protocol = types.getType("protocol");
		assertTrue(protocol.isContainerType());
		TypeProperty phase = (TypeProperty) protocol.getProperties().get("phase");
		// Joining the six values into one string checks them all in one assertion; the possible
		// values print as a list, "[I, II, III, IV]".
		assertEquals("phase true I [I, II, III, IV] Phase The phase of the study", phase.getName() + " " + phase.isRequired() + " "
				+ phase.getDefaultValue() + " " + phase.getPossibleValues() + " " + phase.getDisplayName() + " " + phase.getDescription());
		TypeProperty description = (TypeProperty) protocol.getProperties().get("description");
		assertFalse(description.isRequired());
		assertEquals(2, protocol.getProperties().size());

		TreeSet names = new TreeSet();
		List all = types.getTypes();
		for (Iterator i = all.iterator(); i.hasNext();) {
			RemoteType type = (RemoteType) i.next();
			names.add(type.getName() + (type.isContainerType() ? "/" : ""));
		}
		assertEquals(new TreeSet(Arrays.asList(new String[] { "folder/", "compound/", "protocol/", "unknowncontainer/", "file",
				"program", "process", "unknownfile" })), names);
		// The size check catches duplicates that the set above would collapse.
		assertEquals(8, all.size());
		// Holds only if the type returned by getType equals one of the elements in the list.
		assertTrue(all.contains(protocol));
		assertFalse(types.getType("program").isContainerType());
	}
}
