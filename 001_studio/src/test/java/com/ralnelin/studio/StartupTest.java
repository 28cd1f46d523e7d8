/*
 * Checks that Startup.earlyStartup does not show the Properties view at once but queues a runnable
 * on the display. Running that runnable must then show the view.
 */
package com.ralnelin.studio;

import static org.mockito.Mockito.*;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

class StartupTest {

	@Test
	void earlyStartupShowsPropertiesViewOnUiThread() throws Exception {
		// Deep stubs return the same nested mocks on each call, so the page and display here are
		// the ones the startup code reaches.
		IWorkbench workbench = mock(IWorkbench.class, RETURNS_DEEP_STUBS);
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		Display display = workbench.getDisplay();
		try (MockedStatic<PlatformUI> platform = mockStatic(PlatformUI.class)) {
			platform.when(PlatformUI::getWorkbench).thenReturn(workbench);
			new Startup().earlyStartup();
			verify(page, never()).showView(anyString());
			ArgumentCaptor<Runnable> uiRunnable = ArgumentCaptor.forClass(Runnable.class);
			verify(display).asyncExec(uiRunnable.capture());
			uiRunnable.getValue().run();
			verify(page).showView(IPageLayout.ID_PROP_SHEET);
		}
	}
}
