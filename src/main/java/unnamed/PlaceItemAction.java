/*
 * Queues a placement request of type 1 at the owner menu's tile times 24 pixels, passing
 * template.x. It then finishes the build menu with the stored name.
 */
package unnamed;

final class PlaceItemAction implements Action {
	private BuildMenu owner;
	private final SlotData template;
	private final String name;

	@Override
	public final void execute() {
	            PlacementRequest request = new PlacementRequest(1, BuildMenu.tileXOf(owner) * 24, BuildMenu.tileYOf(owner) * 24, 1, template.x);
	            RequestQueue.getInstance().add(request);
	            BuildMenu.finish(owner, name);    		
	}

	PlaceItemAction(BuildMenu owner, SlotData template, String name) {
		this.owner = owner;
		this.template = template;
		this.name = name;
	}
}
