/*
 * Saves the state of WidgetUtils.saveAndUpdateWidgets across suspension: the context, the entity
 * list, the current entity and its iterator, an index, the resume value and the label. On resume,
 * invokeSuspend re-enters that method on owner with this object, so it can read its saved state
 * from here.
 */
package app.widget;

import android.content.Context;

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WidgetEntityListContinuation extends ContinuationImpl {
    public Context context;
    public List entities;
    public MyWidgetEntity entity;
    public Iterator iterator;
    public int index;
    public Object result;
    public int label;
    public final WidgetUtils owner;

    public WidgetEntityListContinuation(WidgetUtils widgetUtils, ContinuationImpl continuation) {
        super(continuation);
        this.owner = widgetUtils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended function.
        label |= Integer.MIN_VALUE;
        return owner.saveAndUpdateWidgets(null, null, null, this);
    }
}
