package app.pet

/** The kinds of pet goods; [style] is the code stored in petGoods.style. */
enum class PetType(val style: Int) {
    EAT(0),
    WASH(1),
    TOILET(2),
}
