/*
 * Tests the processor and the addon that hide the perspective switcher tool control by tagging it,
 * using a real application model and model service in a plain context. Setup builds one window
 * with a perspective stack holding one perspective and a trim bar holding the switcher. Each test
 * then adds or removes perspectives and checks for the HIDDEN_EXPLICITLY tag. Children events
 * reach the addon by calling its private handler directly, because the event broker is a mock.
 */
package com.ralnelin.studio;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.internal.workbench.ModelServiceImpl;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.event.Event;

class PerspectiveSwitcherAutoHideTest {

	private final IEclipseContext context = EclipseContextFactory.create();
	private final MApplication app = MApplicationFactory.INSTANCE.createApplication();
	private final MPerspectiveStack stack = MAdvancedFactory.INSTANCE.createPerspectiveStack();
	private final MTrimBar trimBar = MBasicFactory.INSTANCE.createTrimBar();
	private final MToolControl switcher = MMenuFactory.INSTANCE.createToolControl();

	@BeforeEach
	void setUp() throws Exception {
		// A standalone extension registry stands in for the platform one, and this test instance
		// serves as both the master and user token.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, this, this);
		// Reads plugin.xml from the jar that contains ModelServiceImpl and adds it under the
		// workbench bundle's contributor name.
		URL workbench = ModelServiceImpl.class.getProtectionDomain().getCodeSource().getLocation();
		registry.addContribution(new URL("jar:" + workbench + "!/plugin.xml").openStream(),
				ContributorFactorySimple.createContributor("org.eclipse.e4.ui.workbench"), false, null, null, this);
		context.set(IExtensionRegistry.class, registry);
		// The mock broker accepts calls but delivers nothing, so events arrive only through
		// children().
		context.set(IEventBroker.class, mock(IEventBroker.class));
		context.set(MApplication.class, app);
		context.set(EModelService.class, new ModelServiceImpl(context));
		var window = MBasicFactory.INSTANCE.createTrimmedWindow();
		app.getChildren().add(window);
		window.getChildren().add(stack);
		window.getTrimBars().add(trimBar);
		// Starts with exactly one perspective, and tests add a second when the switcher should
		// show.
		stack.getChildren().add(MAdvancedFactory.INSTANCE.createPerspective());
		switcher.setElementId("PerspectiveSwitcher");
		trimBar.getChildren().add(switcher);
	}

	@Test
	void processorRegistersAddonOnce() {
		// Running the processor twice checks that the application still ends up with a single
		// addon.
		ContextInjectionFactory.invoke(new PerspectiveSwitcherAutoHideProcessor(), Execute.class, context);
		ContextInjectionFactory.invoke(new PerspectiveSwitcherAutoHideProcessor(), Execute.class, context);
		assertEquals(1, app.getAddons().size());
		assertEquals("PerspectiveSwitcherAutoHideAddon", app.getAddons().get(0).getElementId());
		assertEquals("bundleclass://com.ralnelin.studio/com.ralnelin.studio.PerspectiveSwitcherAutoHideAddon",
				app.getAddons().get(0).getContributionURI());
	}

	@Test
	void startUpHidesSwitcherUnlessTwoPerspectives() {
		var addon = ContextInjectionFactory.make(PerspectiveSwitcherAutoHideAddon.class, context);
		addon.applicationStartUp(null);
		assertTrue(hidden());
		stack.getChildren().add(MAdvancedFactory.INSTANCE.createPerspective());
		// With a second perspective, start-up must remove the hidden tag.
		addon.applicationStartUp(null);
		assertFalse(hidden());
	}

	@Test
	void childrenEventsUpdateSwitcher() throws Exception {
		var perspective = MAdvancedFactory.INSTANCE.createPerspective();
		stack.getChildren().add(perspective);
		// An ADD event for the switcher itself on the trim bar must re-check the count, which is
		// now two, and leave the switcher shown.
		children(trimBar, UIEvents.EventTypes.ADD, switcher);
		assertFalse(hidden());
		// The model is changed before the event is sent, so the handler sees the new child count.
		stack.getChildren().remove(perspective);
		children(stack, UIEvents.EventTypes.REMOVE, perspective);
		assertTrue(hidden());
		stack.getChildren().add(perspective);
		children(stack, UIEvents.EventTypes.ADD, perspective);
		assertFalse(hidden());
	}

	/**
	 * The hidden state is judged only by the tag on the switcher.
	 */
	private boolean hidden() {
		return switcher.getTags().contains("HIDDEN_EXPLICITLY");
	}

	/**
	 * Makes a fresh addon for each event and calls its private subscribeTopicChildren handler by
	 * reflection. The topic is the children topic with its wildcard replaced by the event type.
	 */
	private void children(Object element, String type, Object value) throws Exception {
		var addon = ContextInjectionFactory.make(PerspectiveSwitcherAutoHideAddon.class, context);
		var handler = addon.getClass().getDeclaredMethod("subscribeTopicChildren", Event.class);
		handler.setAccessible(true);
		handler.invoke(addon, new Event(UIEvents.ElementContainer.TOPIC_CHILDREN.replace("*", type),
				Map.of(UIEvents.EventTags.ELEMENT, element, UIEvents.EventTags.TYPE, type,
						UIEvents.EventTags.NEW_VALUE, value)));
	}
}
