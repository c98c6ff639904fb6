/*
 * Saves the state of WidgetUtils.createWidgetView across suspension: the context, a name, a Class,
 * two ints, the resume value and the label. invokeSuspend passes this object back to that method
 * on owner, so it can pick up from the saved label.
 */
package app.widget;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WidgetProviderContinuation extends ContinuationImpl {
    public Context context;
    public String name;
    public Class clazz;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final WidgetUtils owner;

    public WidgetProviderContinuation(WidgetUtils widgetUtils, ContinuationImpl continuation) {
        super(continuation);
        this.owner = widgetUtils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended function.
        label |= Integer.MIN_VALUE;
        return owner.createWidgetView(null, 0, null, null, null, 0, this);
    }
}
