package com.ralnelin.studio;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the Properties view in the workbench.
 */
public class PropertySheetActivator {

	/**
	 * Shows and activates the Properties view in the active page of the active workbench window.
	 * May be called from any thread: the work is done on the workbench's UI thread.
	 */
	public void init() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView(IPageLayout.ID_PROP_SHEET);
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
