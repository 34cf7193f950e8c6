/*
 * Final class whose private constructor blocks creating instances from outside.
 */
package kotlin;

@t(
   a = 4,
   b = {1, 1, 16},
   c = {1, 0, 3},
   d = {"kotlin/LazyKt__LazyJVMKt", "kotlin/LazyKt__LazyKt"},
   h = 1
)
public final class p extends s {
   private p() {
   }
}
