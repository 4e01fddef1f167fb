/*
 * Serves as both a menu action and a background worker, chosen by stepIndex. execute adds an
 * offset to stepIndex and dispatches. Step 0 shows a six-entry menu whose entries run
 * StepTask(1..6). Steps 1 to 5 start worker threads, 6 asks for confirmation leading to 7, and 7
 * starts a worker with 0. run scans Board.events for expired events of the worker's kind, or of
 * every kind for 0. For each one it applies useItem until the event reports progress 100, then
 * removes it. It ends with a message or a confirmation that leads to step 8.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

public final class StepTask implements Runnable, Action {
	
	private int stepIndex;
	
	public final void execute() {
		// The offset is 6 unless the version is 3610; e.g. StepTask(0) then reaches case 6 and
		// StepTask(2) reaches case 8, while inputs above 2 fall to the default and do nothing.
		stepIndex = stepIndex + (GameConfig.version == 3610 ? 0 : 6);
		switch (stepIndex) {
			case 0:
					Vector menuItems = new Vector();
					// Menu labels are read from settings by short keys; each entry executes a new
					// StepTask with its own index.
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 116 })), new StepTask(1)));
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 117 })), new StepTask(2)));
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 118 })), new StepTask(3)));
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 119 })), new StepTask(4)));
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 120 })), new StepTask(5)));
					menuItems.addElement(new MenuItem((String) ResourceLoader.settings.get(new String(new byte[] { 97, 121 })), new StepTask(6)));
					MenuDisplay.getInstance().show(menuItems, 0);
				break;
			case 1:
				// A worker's stepIndex is used unchanged by run as the event kind to match; no
				// offset is applied on this path.
				new Thread(new StepTask(50)).start();
				break;
			case 2:
				new Thread(new StepTask(54)).start();
				break;
			case 3:
				new Thread(new StepTask(56)).start();
				break;
			case 4:
				new Thread(new StepTask(52)).start();
				break;
			case 5:
				new Thread(new StepTask(51)).start();
				break;
			case 6:
				GameCanvas.showConfirm((String) ResourceLoader.settings.get(new String(new byte[]{ 97, 122 })), new StepTask(7));
				break;
			case 7:
				new Thread(new StepTask(0)).start();
				break;
			case 8:
				GameController.getInstance().open(25, -1);
				break;
			default:
				break;
		}
	}
	public final void run() {
		int anyDone = 0;
		String detail = "";
		// Called before the scan with 122, the same value later passed to useItem.
		MenuBuilder.syncExtraCapacity(122);
		
		// Scanning from the last element down means removeElementAt(index) never shifts an event
		// still to be visited.
		for(int index = Board.events.size() -1; index >= 0  ; index--) {
			BoardEvent boardEvent;
			
			if((boardEvent = (BoardEvent)Board.events.elementAt(index)).kind == stepIndex) {
				if(boardEvent.elapsed > ItemLookup.getEventType(boardEvent.kind).duration * 60) {
					int timesExtinguish;
					if(boardEvent.progress < 100) {
						// One use per 20 missing progress points, rounded up; e.g. progress 30
						// gives ceil(70 / 20) = 4 uses.
						timesExtinguish = (int) Math.ceil((double)(100 - boardEvent.progress) / 20);
						for(int i = 0; i < timesExtinguish; i++)
							ActionExecutor.getInstance().useItem(Board.currentId, boardEvent.id, 122);
					}
					
					// Wait until the server reports the event as finished
					boolean waiting = true;
					// The element at index is re-read every 1200 ms because its progress changes
					// elsewhere. This thread blocks until it reads 100, and interrupted sleeps are
					// ignored.
					while(waiting) {
						if(((BoardEvent) Board.events.elementAt(index)).progress == 100) {
							ActionExecutor.getInstance().remove(Board.currentId, (byte) boardEvent.id);
							Board.events.removeElementAt(index);
							anyDone = 1;
							waiting = false;
						} else
							try {
								Thread.sleep(1200L);
						} catch(Exception throwable) {
						}
						
					} 
				} else {
					// An event not yet past its duration sets detail to a settings string, which
					// goes into the final confirmation.
					detail = (String) ResourceLoader.settings.get(new String(new byte[] { 
						}));
					
				} 
			}
			else if(stepIndex == 0) {
				// With stepIndex 0, events of any kind go through the same expiry handling.
				if(boardEvent.elapsed > ItemLookup.getEventType(boardEvent.kind).duration * 60) {
					int timesExtinguish;
					if(boardEvent.progress < 100) {
						timesExtinguish = (int) Math.ceil((double)(100 - boardEvent.progress) / 20);
						for(int i = 0; i < timesExtinguish; i++)
							ActionExecutor.getInstance().useItem(Board.currentId, boardEvent.id, 122);
					}
					
					boolean waiting = true;
					while(waiting) {
						if(((BoardEvent) Board.events.elementAt(index)).progress == 100) {
							ActionExecutor.getInstance().remove(Board.currentId, (byte) boardEvent.id);
							Board.events.removeElementAt(index);
							anyDone = 1;
							waiting = false;
						} else
							try {
								Thread.sleep(1200L);
						} catch(Exception throwable) {
						}
						
					} 
				} else {
					detail = (String) ResourceLoader.settings.get(new String(new byte[] { 
						}));
					
			}
		}
	}
		// With nothing removed a settings message is shown. Otherwise a confirmation joins two
		// settings strings around detail, and confirming it executes StepTask(8). That task
		// reaches case 8 only when execute adds no offset.
		if(anyDone == 0) {
			GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[] { 
				98, 98 })));
		} else { 

			GameCanvas.showConfirm(new StringBuffer().append((String) ResourceLoader.settings.get(new String(new byte[] { 98, 99 }))).append(detail).append("\n").append((String) ResourceLoader.settings.get(new String(new byte[] { 98, 100 }))).toString(), new StepTask(8));
		} 
		}
	public StepTask(int param) {
		stepIndex = param;
	}
}
