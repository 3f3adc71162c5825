/*
 * Binds the views of CrashActivity's layout to its fields and later releases them. The constructor
 * looks up each view by id inside source and casts it to the field's type, with the Butter Knife
 * helper throwing if a view is missing or of another type. unbind nulls every bound field and the
 * stored target, so each instance can be unbound once.
 */
package com.evnofen.agent.util.spiderman;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnofen.agent.R;

import butterknife.internal.Utils;

public class CrashActivity_ViewBinding implements Unbinder
{
    /**
     * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
     */
    private CrashActivity target;

    public CrashActivity_ViewBinding( CrashActivity target, View source )
    {
        this.target = target;

        // The string passed with each lookup names the field in the error raised when the view
        // cannot be found or cast.
        target.tv_packageName = Utils.findRequiredViewAsType( source, R.id.tv_packageName, "field 'tv_packageName'", TextView.class);
        target.textMessage = Utils.findRequiredViewAsType( source, 2131297064, "field 'textMessage'", TextView.class);
        target.tv_className = Utils.findRequiredViewAsType( source, R.id.tv_className, "field 'tv_className'", TextView.class);
        target.tv_methodName = Utils.findRequiredViewAsType( source, R.id.tv_methodName, "field 'tv_methodName'", TextView.class);
        target.tv_lineNumber = Utils.findRequiredViewAsType( source, R.id.tv_lineNumber, "field 'tv_lineNumber'", TextView.class);
        target.tv_exceptionType = Utils.findRequiredViewAsType( source, R.id.tv_exceptionType, "field 'tv_exceptionType'", TextView.class);
        target.tv_fullException = Utils.findRequiredViewAsType( source, R.id.tv_fullException, "field 'tv_fullException'", TextView.class);
        target.tv_model = Utils.findRequiredViewAsType( source, R.id.tv_model, "field 'tv_model'", TextView.class);
        target.tv_brand = Utils.findRequiredViewAsType( source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType( source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType( source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_more = Utils.findRequiredViewAsType( source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // Local copy lets the fields still be cleared after this.target is nulled below.
        CrashActivity target = this.target;
        if( target == null)
        {
            // A second call to unbind fails here rather than silently doing nothing.
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Cleared before the fields so that any later unbind call reaches the exception above.
        this.target = null;

        // Dropping the view references lets the views be collected even if the activity object
        // outlives its layout.
        target.tv_packageName = null;
        target.textMessage = null;
        target.tv_className = null;
        target.tv_methodName = null;
        target.tv_lineNumber = null;
        target.tv_exceptionType = null;
        target.tv_fullException = null;
        target.tv_model = null;
        target.tv_brand = null;
        target.tv_version = null;
        target.tv_time = null;
        target.iv_more = null;
    }
}
