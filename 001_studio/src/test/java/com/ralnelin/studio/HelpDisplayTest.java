/*
 * Checks the help URLs that HelpDisplay builds. The home URL gets a tab parameter only when a tab
 * name is given, and a topic path is placed after the host and port.
 */
package com.ralnelin.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HelpDisplayTest {

	private static final String HOME = "http://127.0.0.1:8080/help/index.jsp?topic=/com.ralnelin.ui/help/index.html";

	@Test
	void helpHomeAppendsTabOnlyWhenGiven() {
		// A null tab leaves only the topic parameter.
		assertEquals(HOME, new HelpDisplay().getHelpHome("127.0.0.1", 8080, null));
		assertEquals(HOME + "&tab=search", new HelpDisplay().getHelpHome("127.0.0.1", 8080, "search"));
	}

	@Test
	void helpForTopic() {
		assertEquals("http://localhost:80/help/index.jsp?topic=/a/b.html",
				new HelpDisplay().getHelpForTopic("/a/b.html", "localhost", 80));
	}
}
