/*
 * Final class whose only constructor is private, so nothing outside creates instances.
 */
package kotlin;

@t(
   a = 4,
   b = {1, 1, 16},
   c = {1, 0, 3},
   d = {"kotlin/PreconditionsKt__AssertionsJVMKt", "kotlin/PreconditionsKt__PreconditionsKt"},
   h = 1
)
public final class ac extends ae {
   private ac() {
   }
}
