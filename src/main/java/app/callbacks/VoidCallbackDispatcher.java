/*
 * Routes one accepted value to one of thirty callback bodies chosen by kind alone, since nothing
 * is captured. Most bodies fall into groups: passing Whatever.INSTANCE to a Consumer, handing a
 * ParseError to VAST parser helpers, handing a DiRegistry to DI setup helpers, calling one
 * VastVideoPlayer.EventListener method, or passing a VastVideoAdPlayerView to presenter helpers.
 * Because an instance holds no state other than kind, two instances with the same kind behave
 * alike.
 */
package app.callbacks;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/**
 * Consumer without captured values that routes the accepted value to the callback body
 * selected by {@code kind}.
 */
public final class VoidCallbackDispatcher implements Consumer {
    /**
     * The only state. Kinds 0 to 28 each have a body, and every other value runs the default.
     */
    public final int kind;

    public VoidCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            // Kinds 0 and 1 both call the Consumer with the shared Whatever.INSTANCE, so the call
            // carries no data taken from this dispatcher.
            case 0:
                ((Consumer) value).accept(Whatever.INSTANCE);
                return;
            case 1:
                ((Consumer) value).accept(Whatever.INSTANCE);
                return;
            case 2:
                // Kinds 2 and 4 to 7 pass the ParseError to a parser helper. If the value is of
                // another type, the cast throws ClassCastException before the helper is called.
                AdParser.b((ParseError) value);
                return;
            case 3:
                {
                    ParseError error = (ParseError) value;
                    return;
                }
            case 4:
                CompanionParser.a((ParseError) value);
                return;
            case 5:
                MediaFileParser.a((ParseError) value);
                return;
            case 6:
                MediaFileParser.b((ParseError) value);
                return;
            case 7:
                MediaFileParser.e((ParseError) value);
                return;
            case 8:
                // Kinds 8 to 16 pass the accepted DiRegistry to the DI helpers of the macros and
                // the player layer, one helper per kind.
                DiMacros.p((DiRegistry) value);
                return;
            case 9:
                DiMacros.l((DiRegistry) value);
                return;
            case 10:
                DiPlayerLayer.d((DiRegistry) value);
                return;
            case 11:
                DiPlayerLayer.t((DiRegistry) value);
                return;
            case 12:
                DiPlayerLayer.k((DiRegistry) value);
                return;
            case 13:
                DiPlayerLayer.f((DiRegistry) value);
                return;
            case 14:
                DiPlayerLayer.w((DiRegistry) value);
                return;
            case 15:
                DiPlayerLayer.b((DiRegistry) value);
                return;
            case 16:
                DiPlayerLayer.e((DiRegistry) value);
                return;
            case 17:
                ((VastVideoPlayer.EventListener) value).onCompanionShown();
                return;
            case 18:
                ((VastVideoPlayer.EventListener) value).onUnmute();
                return;
            case 19:
                ((VastVideoPlayer.EventListener) value).onVideoImpression();
                return;
            case 20:
                ((VastVideoPlayer.EventListener) value).onClose();
                return;
            case 21:
                ((VastVideoPlayer.EventListener) value).onAdError();
                return;
            case 22:
                ((VastVideoPlayer.EventListener) value).onAdClick();
                return;
            case 23:
                ((VastVideoPlayer.EventListener) value).onSkipped();
                return;
            case 24:
                ((VastVideoPlayer.EventListener) value).onMute();
                return;
            case 25:
                ((VastVideoPlayer.EventListener) value).onPaused();
                return;
            case 26:
                ((VastVideoPlayer.EventListener) value).onComplete();
                return;
            case 27:
                ((VastVideoPlayer.EventListener) value).onResumed();
                return;
            case 28:
                // Kind 28 and the default, which also covers negative kinds and kinds above 28,
                // both give the accepted player view to presenter helpers, each to a different
                // one.
                VastVideoPlayerPresenter.d((VastVideoAdPlayerView) value);
                return;
            default:
                VastVideoPlayerPresenter.a((VastVideoAdPlayerView) value);
                return;
        }
    }
}
