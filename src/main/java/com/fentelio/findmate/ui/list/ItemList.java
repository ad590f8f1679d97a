/*
 * Builds a wrapping flow of AvatarImage tiles from a list of ImageInfo and lets the user toggle a
 * tick overlay on each tile. setItems keeps any existing node whose id matches an item's fileId
 * and rebuilds nodes and cells in item order. It then calls the inherited layout() to place and
 * animate the tiles, and only after that attaches one handler per node. Each handler is tied to
 * the generation counter, so only handlers from the latest setItems call change selection, which
 * holds node indices.
 */
package com.fentelio.findmate.ui.list;

import com.badlogic.gdx.f.a.c.a;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.StatefulCardActor;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.base.PageCarousel;

/**
 * handle grid/list display of selectable image results
 */
public final class ItemList extends LayoutGroup implements UploadListener {

	/**
	 * Holds the array last passed to setItems; clear() leaves it unchanged.
	 */
	public Array<ImageInfo> items = null;

	/**
	 * Positions in nodes of the tiles currently showing a tick; setItems empties it, so entries
	 * never refer to an earlier list.
	 */
	public final IntArray selection = new IntArray();

	/**
	 * Filled in the same loop and order as nodes, one ImageInfo per node.
	 */
	private final Array<ImageInfo> cells = new Array<>();

	/**
	 * Scratch holder used only inside setItems while items are matched to existing nodes by id.
	 */
	private final Array<LayoutGroup.Node> nodes2 = new Array<>();

	/**
	 * Raised once per setItems call; each handler compares it with the value it captured.
	 */
	private int generation = 0;


	public ItemList(final GameScreen context, final PageCarousel screen) {
		super(context, screen);
	}

	/**
	 * A null items throws NullPointerException when items.b is read. Matching is a linear scan per
	 * item, so n items against m held nodes cost up to n·m id comparisons; duplicate fileIds in
	 * items each find the same first matching node.
	 */
	public void setItems(Array<ImageInfo> items) {
		this.items = items;

		nodes2.d();
		nodes2.a(nodes);

		nodes.d();
		cells.d();

		selection.clear();

		for (int i = 0; i < items.b; i++) {
			ImageInfo item = items.a(i);
			Node node = null;

			// The first node whose id equals the fileId wins; a new tile is built only when none
			// matches, so matched tiles keep their actor and loaded image.
			for (Node n : nodes2) {
				if (n.id == item.fileId) {
					node = n;
					break;
				}
			}

			if (node == null) {
				node = new Node();

				// Tiles are requested at ImageInfo.ImageSize.LARGE, and avatar.c then receives the
				// item's own width and height.
				AvatarImage avatar = new AvatarImage(
						context.profileLoader.photoLoader.obtainRequest(
								item, ImageInfo.ImageSize.LARGE),
						false,
						true,
						true, context);

				avatar.c(item.width, item.height);

				node.actor = avatar;
				node.id = item.fileId;
			}

			nodes.a(node);
			cells.a(item);

		}

		nodes2.d();

		// Must run after nodes holds its final order, because layout() rebuilds the flow from
		// nodes and writes each node's position into its tapListener.
		layout();

		// Handlers made by earlier calls compare against an older value and return at once, so a
		// tile reused across calls reacts only through its newest handler.
		final int currentGeneration = ++generation;
		for (int i = 0, n = nodes.b; i < n; i++) {
			// Captured position of this node in nodes; it stays meaningful only while the
			// generation is unchanged.
			final int nodeIndex = i;

			//---------------------------------------------------------------------
			//	If the node is already selected, unselect
			//---------------------------------------------------------------------

			nodes.a(nodeIndex).group.a(new a() {
				@Override
				public void d(InputEvent event, float x, float y, int pointer, int button) {
					if (currentGeneration != ItemList.this.generation) {
						return;
					}
					if (selection.c(nodeIndex)) {
						// The backing array is scanned only up to selection.b, and the loop stops
						// at the first slot holding nodeIndex, whose index goes to selection.e.
						int[] selected = selection.a;

						for (int k = 0, count = selection.b; k < count; k++) {
							if (selected[k] == nodeIndex) {
								selection.e(k);
								break;
							}
						}

						Node node = nodes.a(nodeIndex);

						// touched is cleared in both branches, whether the tile is being ticked or
						// unticked.
						if (node.actor instanceof StatefulCardActor) {
							((StatefulCardActor) node.actor).touched = false;
						}

						// The group gets the bare actor back in place of the Stack built by the
						// ticking branch.
						node.group.e(
								node.actor);

						return;
					}

					selection.a(nodeIndex);


					// The tick is a 60 by 60 icon in an AlignedLayerAlt over a
					// translucentNearBlack backdrop, wrapped in a Container that is given 120
					// through i.
					Image _tick = new Image(
							new StackGroup(

									context.assets.createWhiteImage(Theme.translucentNearBlack),

							new AlignedLayerAlt(

									context.assets.createImageActor("icons/tick-icon", Theme.successGreen), 60, 60)));


					Container<Image> __tick = new Container<>(_tick);

					Container<Image> sizedTick = __tick.i(120);

					// anchor to the bottom-left corner
					sizedTick.E |= 4;
					sizedTick.E &= ~2;
					sizedTick.E |= 8;
					sizedTick.E &= ~0x10;


					Node node = nodes.a(nodeIndex);

					if (node.actor instanceof StatefulCardActor) {
						((StatefulCardActor) node.actor).touched = false;
					}

					// The tile actor and the tick container are stacked, and this Stack takes the
					// bare actor's place in the group.
					Stack holder = new Stack(node.actor, __tick);

					node.group.e(holder);
				}
			});
		}
	}


	/**
	 * The cast throws ClassCastException when the node's actor is of another type.
	 */
	public com.badlogic.gdx.f.a.b.h getCell(int idx) {
		return (com.badlogic.gdx.f.a.b.h) nodes.a(idx).actor;
	}

	/**
	 * Only nodes and cells are emptied; selection, items and generation keep their values.
	 */
	public void clear() {
		for (Node node : nodes) {
			if (node.actor instanceof StatefulCardActor) {
				((StatefulCardActor) node.actor).l_();
			}
		}

		nodes.d();
		cells.d();
	}

	/**
	 * Upload callbacks are accepted and ignored.
	 */
	@Override
	public void onResponse(ApiRequest request, n data) {

	}

	@Override
	public void onError(ApiRequest request, String message) {

	}

	@Override
	public void onTimeout(ApiRequest request, String message) {

	}

	@Override
	public void onStatusChange(int status, String message) {

	}
}
