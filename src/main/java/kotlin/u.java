/*
 * Final class with only a private constructor, so no code outside it can create instances.
 */
package kotlin;

@t(
   a = 4,
   b = {1, 1, 16},
   c = {1, 0, 3},
   d = {"kotlin/NumbersKt__BigDecimalsKt", "kotlin/NumbersKt__BigIntegersKt", "kotlin/NumbersKt__NumbersJVMKt", "kotlin/NumbersKt__NumbersKt"},
   h = 1
)
public final class u extends y {
   private u() {
   }
}
