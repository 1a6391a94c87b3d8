package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.e.dialog.SpinnerDialog;

import f.c.a_2;

/**
 * Action that dismisses the given spinner dialog when run.
 */
final class DialogDismissAction implements a_2
{
	private final SpinnerDialog dialog;
	private DialogDismissAction(SpinnerDialog dialog){
		this.dialog = dialog;
	}

	static a_2 create(SpinnerDialog dialog)
	{
		return new DialogDismissAction(dialog);
	}

	@Override
	public void a()
	{
		dialog.dismiss();
	}
}
