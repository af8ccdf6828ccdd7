package unnamed

/**
 * A view model of the app's view-model module (ModuleInitializer kind 9), built by
 * ViewModelLambda or FactoryLambda; its screen keeps no state in it yet.
 */
class SprayTutorialLogger : BaseViewModel()
