/*
 * Caches the RadioButton of one pictureAdapter2 cell so recycled cells skip the lookup.
 */
package com.evnofen.agent;

import android.widget.RadioButton;

class ViewHolder2 
{
		public RadioButton title;
}
