package unnamed;

/**
 * Chat view contract: per-index and per-name status, item list, and start, stop and hide
 * lifecycle.
 */
public interface ChatView {
	
	 Workspace findContact(String name);
	 NavigationState getImageResource(short status);
	 short readValue(Task task, int index);
	 void reset();
	 void setState(int index, short status);
	 void setStatus(String name, short status);
	 void setEnabled(boolean enabled);
	 void setItems(String[] items);

	 public AbstractAccountPanel getManager();
	 public boolean isActive();
	 public void stop();
	 public void start();
	 public int getCount();
	 public boolean isReady();
	 public void refresh();
	 public String getTitle();
	 public boolean isVisible();
	 public void hide();

}
