/*
 * An Rx action, built through the static factory, that dismisses the given spinner dialog when
 * called.
 */
package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.e.dialog.SpinnerDialog;

import rx.functions.Action0;

final class DialogDismissAction implements Action0
{
	private final SpinnerDialog dialog;
	private DialogDismissAction(SpinnerDialog dialog){
		this.dialog = dialog;
	}

	static Action0 create(SpinnerDialog dialog)
	{
		return new DialogDismissAction(dialog);
	}

	@Override
	public void call()
	{
		dialog.dismiss();
	}
}
