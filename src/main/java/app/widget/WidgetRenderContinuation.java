/*
 * Saves the state of WidgetUtils.createDetailItemView across suspension: the context, the
 * WidgetDetailItem, an Intent, the RemoteViews being built, an index, the resume value and the
 * label. On resume, invokeSuspend calls that method on owner with this object, so it can continue
 * from the label saved here.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WidgetRenderContinuation extends ContinuationImpl {
    public Context context;
    public WidgetDetailItem item;
    public Intent intent;
    public RemoteViews views;
    public int index;
    public Object result;
    public int label;
    public final WidgetUtils owner;

    public WidgetRenderContinuation(WidgetUtils widgetUtils, ContinuationImpl continuation) {
        super(continuation);
        this.owner = widgetUtils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended function.
        label |= Integer.MIN_VALUE;
        return owner.createDetailItemView(null, 0, null, null, 0, this);
    }
}
