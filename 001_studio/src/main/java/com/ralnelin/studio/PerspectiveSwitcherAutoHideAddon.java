/*
 * Keeps each window's perspective switcher hidden while that window's first perspective stack
 * holds at most one perspective, and visible otherwise. When startup completes, every element with
 * the switcher id is checked against its top-level window's stack. After that, children events
 * re-check a switcher newly added to a trim bar, or the window's switcher when a perspective stack
 * gains or loses children. Both paths end in the same tag update, so visibility is controlled only
 * through the hidden-explicitly tag.
 */
package com.ralnelin.studio;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.osgi.service.event.Event;

/**
 * Show the perspective switcher only where there are at least two perspectives.
 */
public class PerspectiveSwitcherAutoHideAddon {

	private static final String PERSPECTIVE_SWITCHER_ID = "PerspectiveSwitcher";

	@Inject
	@Optional
	private MApplication application;

	@Inject
	EModelService modelService;

	@Inject
	@Optional
	public void applicationStartUp(@UIEventTopic(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE) final Event event) {
		// The null type and tag arguments make this search match on element id alone, across the
		// whole application model.
		List<MUIElement> switchers = modelService.findElements(application, PERSPECTIVE_SWITCHER_ID, null, null);
		for (MUIElement switcher : switchers) {
			MWindow window = modelService.getTopLevelWindowFor(switcher);

			MPerspectiveStack stack = getPerspectiveStack(window);
			if (stack != null) {
				updatePerspectiveSwitcherVisibility(stack, switcher);
			}
		}
	}

	/**
	 * Only the first stack found is used; a window without one yields null, and callers then leave
	 * the switcher as it is.
	 */
	private MPerspectiveStack getPerspectiveStack(final MWindow window) {
		List<MPerspectiveStack> list = modelService.findElements(window, null, MPerspectiveStack.class, null);

		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	@Inject
	@Optional
	private void subscribeTopicChildren(
			@UIEventTopic(UIEvents.ElementContainer.TOPIC_CHILDREN) final Event event) {
		if (event == null) {
			return;
		}

		Object changedElement = event.getProperty(UIEvents.EventTags.ELEMENT);
		if (changedElement instanceof MTrimBar) {
			if (UIEvents.isADD(event)) {
				// An add event can carry several new children, so every new value is scanned for
				// the switcher id.
				for (Object object : UIEvents.asIterable(event, UIEvents.EventTags.NEW_VALUE)) {
					MUIElement child = (MUIElement) object;
					if (PERSPECTIVE_SWITCHER_ID.equals(child.getElementId())) {
						MWindow window = modelService.getTopLevelWindowFor(child);

						MPerspectiveStack stack = getPerspectiveStack(window);
						if (stack != null) {
							updatePerspectiveSwitcherVisibility(stack, child);
						}
					}
				}
			}
		} else if (changedElement instanceof MPerspectiveStack) {
			// The stack's own perspective count changed, so the switcher in the same window is
			// re-evaluated against this stack.
			if (UIEvents.isADD(event) || UIEvents.isREMOVE(event)) {
				MWindow window = modelService.getTopLevelWindowFor((MUIElement) changedElement);
				MUIElement perspectiveSwitcher = modelService.find(PERSPECTIVE_SWITCHER_ID, window);
				MPerspectiveStack stack = (MPerspectiveStack) changedElement;
				if (perspectiveSwitcher != null) {
					updatePerspectiveSwitcherVisibility(stack, perspectiveSwitcher);
				}
			}
		}
	}

	private void updatePerspectiveSwitcherVisibility(final MPerspectiveStack stack,
			final MUIElement perspectiveSwitcher) {
		// Zero or one perspective hides the switcher, and the contains check keeps the tag from
		// being added twice; for example, a stack with two perspectives removes the tag so the
		// switcher shows again.
		if (stack.getChildren().size() <= 1) {
			if (!perspectiveSwitcher.getTags().contains(IPresentationEngine.HIDDEN_EXPLICITLY)) {
				perspectiveSwitcher.getTags().add(IPresentationEngine.HIDDEN_EXPLICITLY);
			}
		} else {
			perspectiveSwitcher.getTags().remove(IPresentationEngine.HIDDEN_EXPLICITLY);
		}
	}

}
