/*
 * Registers the auto-hide addon in the application model unless an addon whose contribution URI
 * contains that addon's class name is already present, so repeated runs add it only once.
 */
package com.ralnelin.studio;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MAddon;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class PerspectiveSwitcherAutoHideProcessor {

	@Execute
	void addAddon(final MApplication app, final EModelService modelService) {
		List<MAddon> addons = app.getAddons();

		// check if the auto-hide addon is already registered
		String addonId = PerspectiveSwitcherAutoHideAddon.class.getName();
		for (MAddon addon : addons) {
			// Because this is a substring match, any URI that references the class name counts as
			// already registered, whatever its prefix.
			if (addon.getContributionURI().contains(addonId)) {
				// addon already added
				return;
			}
		}

		// register the auto-hide addon
		MAddon hiderAddon = modelService.createModelElement(MAddon.class);
		hiderAddon.setElementId("PerspectiveSwitcherAutoHideAddon");
		hiderAddon.setContributionURI("bundleclass://com.ralnelin.studio/" + addonId);
		app.getAddons().add(hiderAddon);
	}

}
