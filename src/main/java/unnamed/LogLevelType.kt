/*
 * Five levels, ordered from least to most severe, onto which LogRegistry maps java.util.logging
 * levels.
 */
package unnamed

/**
 * The levels of the log lines that LogRegistry forwards.
 */
enum class LogLevelType {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
