/*
 * Five pet kinds, each carrying a type number equal to its declaration order, from DOG 0 to
 * DINOSAUR 4.
 */
package app.pet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PetType2 {
    DOG(0),
    CAT(1),
    FOX(2),
    PANDA(3),
    DINOSAUR(4);

    private final int type;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    PetType2(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
