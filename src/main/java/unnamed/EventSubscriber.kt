package unnamed

/** EventBus's subscriber annotation, under the name the location search screen uses. */
typealias EventSubscriber = org.greenrobot.eventbus.Subscribe
