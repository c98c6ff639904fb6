/*
 * Runs one widget update as a coroutine body with no suspension points. invoke builds a new copy
 * through create and executes it at once. invokeSuspend pushes the views and, on
 * IllegalArgumentException, reports the failure. retryCount comes in from the caller and is raised
 * by one on each retry request, which bounds the chain.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;

import app.ads3.AdEventReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Pushes prepared RemoteViews to one widget. On IllegalArgumentException it logs the widget and
 * may have its provider draw and push it again (retryUpdate) with retryCount raised by one.
 */
public final class WidgetUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppWidgetManager appWidgetManager;
    public final int appWidgetId;
    public final RemoteViews views;
    public final int retryCount;
    public final BaseWidgetProvider updater;
    public final Context context;
    public final MyWidgetEntity entity;

    public WidgetUpdateCoroutine(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views, int retryCount, BaseWidgetProvider baseWidgetProvider, Context context, MyWidgetEntity myWidgetEntity, Continuation continuation) {
        super(2, continuation);
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
        this.views = views;
        this.retryCount = retryCount;
        this.updater = baseWidgetProvider;
        this.context = context;
        this.entity = myWidgetEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the captured values and the new continuation go into
        // the copy.
        return new WidgetUpdateCoroutine(this.appWidgetManager, this.appWidgetId, this.views, this.retryCount, this.updater, this.context, this.entity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WidgetUpdateCoroutine widgetUpdateCoroutine = (WidgetUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        widgetUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any update is attempted.
        ResultKt.throwOnFailure(result);
        try {
            this.appWidgetManager.updateAppWidget(this.appWidgetId, this.views);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            int i = this.retryCount;
            // Crashlytics gets only repeat failures; the first attempt, with retryCount 0, is
            // logged only as an event.
            if (i >= 1) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The event name carries the attempt. E.g. retryCount 0 fails, logs AndroidWidgetErr0
            // and retries with 1; that failure is recorded to Crashlytics, logs AndroidWidgetErr1
            // and retries with 2; a third failure is recorded and logs AndroidWidgetErr2 with no
            // further retry.
            String key = "AndroidWidgetErr" + i;
            Bundle bundle = new Bundle();
            MyWidgetEntity myWidgetEntity = this.entity;
            // The payload joins the entity's key, size and position with spaces so the failing
            // widget can be identified.
            bundle.putString("key", myWidgetEntity.getKey() + " " + myWidgetEntity.getSize() + " " + myWidgetEntity.getPosition());
            AdEventReporter.logEvent(bundle, key);
            // Retry the update in the background, at most twice.
            if (i < 2) {
                this.updater.retryUpdate(this.context, this.appWidgetId, this.entity, this.retryCount + 1, this.appWidgetManager);
            }
        }
        // Only IllegalArgumentException is caught; any other exception from updateAppWidget
        // propagates to the caller.
        return Unit.INSTANCE;
    }
}
