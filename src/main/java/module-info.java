/**
 * Deprecated module that re-exports kotlin.stdlib transitively and reads kotlin.stdlib.jdk7.
 */
@Deprecated
module kotlin.stdlib.jdk8 {
    requires transitive kotlin.stdlib;
    requires kotlin.stdlib.jdk7;
}
