/*
 * Removes the owner's selectedAccount from its accountAdapter when deletion is confirmed.
 */
package com.c3733.sdk.core.widget;

public class DialogActionHandler
{
	final AccountManagerView owner;

	DialogActionHandler(AccountManagerView owner)
	{
		this.owner = owner;
	}
	public void onConfirm()
	{
		owner.accountAdapter.remove(owner.selectedAccount);
	}
}
