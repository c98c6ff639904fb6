/*
 * Coroutine body that opens the add-widget flow for one widget entity. create copies the captured
 * context and entity into a fresh instance for a new continuation, invoke builds that instance and
 * runs it, and invokeSuspend does the work in a single step.
 */
package app.pet;

import android.content.Context;

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;

import coroutines.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import result.ResultKt;
import scope.CoroutineScope;
import app.widget.WidgetUtils;

import kotlin.coroutines.Continuation;

public final class WidgetRefresh extends SuspendLambda implements Function2 {

    public final Context $context;

    public final MyWidgetEntity $entity;

    public WidgetRefresh(Context context, MyWidgetEntity myWidgetEntity, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$entity = myWidgetEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WidgetRefresh(this.$context, this.$entity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WidgetRefresh) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any work is done.
        ResultKt.throwOnFailure(obj);
        // Completes without suspending and returns Unit; the flags and 108 are passed to the
        // $default overload as they stand.
        WidgetUtils.showAddWidgetFlow$default(WidgetUtils.INSTANCE, this.$context, this.$entity, false, true, false, false, 108);
        return Unit.INSTANCE;
    }
}
