/*
 * Caches the RadioButton of one pictureAdapter cell so recycled cells skip findViewById.
 */
package com.evnofen.agent;

import android.widget.RadioButton;

class ViewHolder 
{
		public RadioButton title;
}
