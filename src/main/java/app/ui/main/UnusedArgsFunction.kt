/*
 * Implements a three-argument callback that returns Unit and whose only effect is type checking:
 * argCase selects the types expected for the three arguments, and a mismatched argument makes its
 * cast throw. Cases 0 and 2 expect the same types, as do cases 4 and 5.
 */
package app.ui.main

/**
 * Callbacks that ignore their arguments; each case only checks the
 * argument types it receives.
 */
class UnusedArgsFunction(
        private val argCase: Int
) : (Any?, Any?, Any?) -> Unit {
        override fun invoke(parameter1: Any?, parameter2: Any?, parameter3: Any?) {
                when (argCase) {
                        0 -> {
                                // Casts to non-null types also throw when the argument is null.
                                parameter1 as Int
                                parameter2 as String
                                parameter3 as Boolean
                        }
                        1 -> {
                                parameter1 as String
                                parameter2 as String
                                // A nullable cast lets null through, so only a non-String value
                                // fails here.
                                parameter3 as String?
                        }
                        2 -> {
                                parameter1 as Int
                                parameter2 as String
                                parameter3 as Boolean
                        }
                        3 -> {
                                parameter1 as Int
                                parameter2 as String
                                parameter3 as String
                        }
                        4 -> {
                                parameter1 as String
                                parameter2 as Boolean
                                parameter3 as String?
                        }
                        5 -> {
                                parameter1 as String
                                parameter2 as Boolean
                                parameter3 as String?
                        }
                        6 -> {
                                parameter1 as String
                                parameter2 as String
                                parameter3 as Boolean
                        }
                        7 -> {
                                parameter1 as String
                                // Case 7 accepts a null second argument but not a null third one.
                                parameter2 as Int?
                                parameter3 as String
                        }
                        else -> {
                                // Every argCase outside 0 to 7, negative ones included, takes this
                                // branch.
                                parameter1 as String
                                parameter2 as Int
                                parameter3 as Int?
                        }
                }
        }
}
