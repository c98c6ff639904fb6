/*
 * Identifies an injectable instance by an optional name plus a class; equals and hashCode compare
 * both, so two keys match only when both names and classes agree.
 */
package di;

/**
 * Key uniquely represents an instance which can be requested/injected from/to Di container
 */
public final class DiKey {
    public final String name;
    public final Class clazz;

    public DiKey(String name, Class clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        //noinspection SimplifiableIfStatement
        if (o == null || !o.getClass().equals(DiKey.class)) {
            return false;
        }

        DiKey diKey = (DiKey) o;
        // Two null names count as equal, and a null name never equals a non-null one.
        if (name != null ? !name.equals(diKey.name) : diKey.name != null) {
            return false;
        }
        // clazz is used without a null check here and in hashCode, so a key needs a non-null
        // class.
        return clazz.equals(diKey.clazz);
    }

    @Override
    public final int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + clazz.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "DiKey{" +
                "name='" + name + '\'' +
                ", clazz=" + clazz +
                '}';
    }
}
