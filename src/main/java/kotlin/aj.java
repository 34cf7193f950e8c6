/*
 * Final class whose private constructor blocks creating instances from outside.
 */
package kotlin;

@t(
   a = 4,
   b = {1, 1, 16},
   c = {1, 0, 3},
   d = {"kotlin/StandardKt__StandardKt", "kotlin/StandardKt__SynchronizedKt"},
   h = 1
)
public final class aj extends al {
   private aj() {
   }
}
