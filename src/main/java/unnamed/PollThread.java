/*
 * Sends the owner's current input on a separate thread, clears it only when sending returns true,
 * and alerts with any exception's message.
 */
package unnamed;

/*** final */
final class PollThread extends Thread
{
	/*** private */
	private ChatPanel owner;
	
	/*** package */
	PollThread(ChatPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		try
		{
			if (owner.sendMessage(owner.getInputText(), false))
				owner.setInputText("");
		}
		catch (Exception e)
		{
			AlertDialog.showMessageWithDetail(e.getMessage(), null);
		}
	}
}
