/*
 * Subclasses must supply a timestamp; info defaults to null and the defaults to g_2.c.
 */
package data.source;

import rg.f_2;
import rg.g_2;
import rg.m_2;

public abstract class ValueSource {
    public f_2 getInfo() {
        return null;
    }

    public m_2 getDefaults() {
        m_2.a.getClass();
        return g_2.c;
    }

    public abstract Long getTimestamp();
}
