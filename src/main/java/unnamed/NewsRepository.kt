package unnamed

/**
 * Where the dashboard's news come from (NewsViewModel.repository): its requests run on the
 * schedulers' io thread. Registered in the app module (ModuleInitializer kind 7, FactoryLambda 25).
 */
class NewsRepository(val schedulers: SchedulerProvider)
