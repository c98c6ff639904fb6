/*
 * Routes clicks for DiyControlEditorActivity by an action code fixed at construction. Code 0 runs
 * the activity's onPrimaryAction, code 1 opens ControlPermissionsActivity, and every other code
 * opens MyThemeActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.MyThemeActivity;

/**
 * Handles click events for the control editor activity navigation.
 */
public final class ActivityNavigationClickListener implements View.OnClickListener
{
	public final int action;
	public final DiyControlEditorActivity activity;

	public ActivityNavigationClickListener( DiyControlEditorActivity activity, int action )
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick( View view )
	{
		DiyControlEditorActivity activity = this.activity;

		// Only 0 and 1 are matched, so any other value, such as 2 or -1, falls through to the
		// default branch.
		switch ( this.action )
		{
			case 0:
				int editorId = DiyControlEditorActivity.editorId;
				activity.onPrimaryAction();
				return;

			case 1:
				editorId = DiyControlEditorActivity.editorId;
				// Both started intents carry the same flag and use the editor activity as their
				// Context.
				Intent intent = new Intent( activity, ControlPermissionsActivity.class );
				intent.addFlags( 268435456 );
				activity.startActivity( intent );
				return;

			default:
				editorId = DiyControlEditorActivity.editorId;
				intent = new Intent( activity, MyThemeActivity.class );
				intent.addFlags( 268435456 );
				activity.startActivity( intent );
				return;
		}
	}
}
