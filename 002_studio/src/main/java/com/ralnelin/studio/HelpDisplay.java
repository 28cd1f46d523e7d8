/*
 * Builds help-server URLs from host and port; the home URL reuses the topic builder with a fixed
 * topic and may add a tab parameter.
 */
package com.ralnelin.studio;

import org.eclipse.help.base.AbstractHelpDisplay;

public class HelpDisplay extends AbstractHelpDisplay {

	public String getHelpHome(String host, int port, String tab) {
		String url = getHelpForTopic("/com.ralnelin.ui/help/help.html", host, port);
		if (tab != null) {
			// The topic URL already has a query string, so the tab is appended with "&".
			url += "&tab=" + tab;
		}
		return url;
	}

	public String getHelpForTopic(String topic, String host, int port) {
		return getBaseURL(host, port) + "index.jsp?topic=" + topic;
	}

	private static String getBaseURL(String host, int port) {
		return "http://" + host + ":" + port + "/help/";
	}

}
