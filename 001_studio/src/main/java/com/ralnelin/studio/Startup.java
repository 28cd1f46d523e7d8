/*
 * Runs the property sheet activator's initialisation during the workbench's early startup.
 */
package com.ralnelin.studio;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
	@Override
	public void earlyStartup() {
		new PropertySheetActivator().init();
	}
}
