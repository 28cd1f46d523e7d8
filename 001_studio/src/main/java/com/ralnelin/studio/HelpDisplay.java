package com.ralnelin.studio;

import org.eclipse.help.base.AbstractHelpDisplay;

public class HelpDisplay extends AbstractHelpDisplay {

	/**
	 * Returns the given help home URL appended with the given tab value.
	 * 
	 * @param host
	 *            the host address
	 * @param port
	 *            the port the webapp is running on
	 * @param tabPath
	 *            the value of the tab parameter, or <code>null</code> for none
	 * @return a URL String specifying a help home page
	 */
	public String getHelpHome(String host, int port, String tabPath) {
		// The topic URL already carries a query string, so the tab value is joined with "&" rather
		// than "?". It is appended as given.
		String helpHome = getHelpForTopic("/com.ralnelin.ui/help/index.html", host, port); //$NON-NLS-1$
		if (tabPath != null) {
			helpHome += "&tab=" + tabPath; //$NON-NLS-1$
		}
		return helpHome;
	}

	/**
	 * Returns the help URL for the given topic.
	 * 
	 * @param topic
	 *            the HREF for a topic
	 * @param host
	 *            the host address
	 * @param port
	 *            the port the webapp is running on
	 * @return a URL String specifying where to display <code>topic</code>
	 */
	public String getHelpForTopic(String topic, String host, int port) {
		return getBaseURL(host, port) + "index.jsp?topic=" + topic; //$NON-NLS-1$
	}

	/**
	 * Returns the base help URL for help served at the given host and port.
	 * 
	 * @param host
	 *            the host address
	 * @param port
	 *            the port the webapp is running on
	 * @return a base web application URL that can be further augmented with specific page and
	 *         content URLs
	 */
	private static String getBaseURL(String host, int port) {
		// The trailing slash lets callers append a page name directly.
		return "http://" + host + ":" + port + "/help/"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}
}
