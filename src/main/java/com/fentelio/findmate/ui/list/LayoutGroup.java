/*
 * Base class that builds a LayoutTable, effects, from the node groups and animates each tile from
 * where it was to where the new layout puts it. layout() reads every node once before the table is
 * rebuilt and once after, keeping the two readings in targetBounds and startBounds. It then gives
 * each moved or resized actor an offset and a staggered action toward its new place. Subclasses
 * fill nodes and then call layout(), and the shared static tmpVector carries every position read.
 */
package com.fentelio.findmate.ui.list;

import com.badlogic.gdx.f.a.b.ac;
import com.badlogic.gdx.f.a.c.a;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.core.widget.layout.LayoutTable;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.base.PageCarousel;

/**
 * base for arranging items in grids/lists
 */
public abstract class LayoutGroup {

	protected final GameScreen context;
	protected final PageCarousel screen;

	/**
	 * Order here is the layout order; layout() copies each node's position into its
	 * tapListener.index.
	 */
	protected final Array<Node> nodes = new Array<>();

	private int selectedIndex = -1;


	/**
	 * One tile: an id for matching, its actor, the Container that wraps it in effects, and the two
	 * readings that layout() fills.
	 */
	protected final class Node {

		protected long id;

		protected final TapListener tapListener = new TapListener();

		protected final Container<Actor> group = new Container<>();

		/**
		 * By the end of layout() startBounds holds the reading taken after the rebuild and
		 * targetBounds the one taken before it, whatever the names suggest.
		 */
		protected final Bounds startBounds = new Bounds();

		protected final Bounds targetBounds = new Bounds();

		protected Actor actor;
	}

	private static final class Bounds {

		float x = 0;

		float y = 0;

		float width = 0;

		float height = 0;
	}

	protected final class TapListener extends a {

		/**
		 * Overwritten with the node's position on every layout() call.
		 */
		protected int index;

		@Override
		public void d(InputEvent event, float x, float y, int pointer, int button) {

		}
	}

	private final Array<Node> animatingNodes = new Array<>();

	protected final LayoutTable effects;

	private final Image frame;


	public LayoutGroup(final GameScreen context, final PageCarousel screen) {
		this.context = context;
		this.screen = screen;

		effects = new LayoutTable() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

			}
		};

		// Tiles are spaced 10 apart on both axes, with wrapping, expansion and rounding switched
		// on.
		effects.rowFill = 1;

		// align left
		effects.align |= 8;
		effects.align &= ~0x10;

		effects.spaceX = 10;
		effects.spaceY = 10;

		effects.wrap = true;
		effects.expand = true;
		effects.round = true;

		frame = context.assets.builder.buttonFactory.createImageAt(10, 10, Color.c);
	}

	/**
	 * Static and shared by every instance; each read is copied into locals before the next call
	 * reuses it.
	 */
	protected final static Vector2 tmpVector = new Vector2();

	/**
	 * The steps must run in order: the before reading needs the current page laid out while the
	 * old flow still exists, and the after reading needs a second layout pass once effects has
	 * been rebuilt.
	 */
	protected final void layout() {
		final float tileSize = 400;

		// Invalidate every node and lay out the current page so that the
		// bounds before the change can be read

		for (Node node : nodes) {
			node.group.B_();
		}

		((ac) screen.getCurrentActor()).C();

		// Refilled from nodes on each call, so only nodes present now can be animated.
		animatingNodes.d();

		for (Node node : nodes) {
			animatingNodes.a(node);

			// The group's position is read through tmpVector starting from (0, 0), and together
			// with j_2 and k_2 it forms the before reading.
			node.group.c(tmpVector.a(0,0));

			float x = tmpVector.d, y = tmpVector.e;
			float w = node.group.j_2;
			float h = node.group.k_2;

			node.targetBounds.x = x;
			node.targetBounds.y = y;
			node.targetBounds.width = w;
			node.targetBounds.height = h;
		}

		//---------------------------------------------------------------------
		//	Rebuild the flow with every node scaled to the tile height
		//---------------------------------------------------------------------

		effects.g();

		for (int i=0,n=nodes.b; i<n; i++) {
			Node node = nodes.a(i);

			Actor actor = node.actor;

			if (actor instanceof Image) {
				((Image) actor).setScaling(Scaling.fit);
			}

			// Width is j_2 scaled by tileSize over k_2: j_2 800 and k_2 600 give w ≈ 533.3 with h
			// fixed at 400. A k_2 of 0 makes w infinite or NaN under float division.
			float w = actor.j_2 * (tileSize/actor.k_2);
			float h = tileSize;

			node.group.e(actor);
			node.group.y = new Value.Fixed(w);
			node.group.z_3 = new Value.Fixed(h);

			node.group.D();

			effects.c(node.group);

			// Keeps the listener's index equal to the node's current position.
			node.tapListener.index = i;

			if (actor instanceof Image) {
				((Image) actor).a(node.tapListener);
			}
		}

		//---------------------------------------------------------------------
		// Lay out again and read the bounds after the change.
		//---------------------------------------------------------------------

		for (Node node : nodes) {
			node.group.B_();
		}

		((ac) screen.getCurrentActor()).C();

		for (int i=0,n=nodes.b; i<n; i++) {
			Node node = nodes.a(i);

			node.group.c(tmpVector.a(0,0));

			float x = tmpVector.d, y = tmpVector.e;
			float width = node.group.j_2;
			float height = node.group.k_2;

			node.startBounds.x = x;
			node.startBounds.y = y;
			node.startBounds.width = width;
			node.startBounds.height = height;

			Bounds targetBounds= node.targetBounds;
			// A before reading of zero width and height, as for a group never laid out, is
			// replaced by the after reading, so the deltas come out zero and the tile appears in
			// place without an action.
			if (targetBounds.width == 0 && targetBounds.height == 0) {
				targetBounds.x = x;
				targetBounds.y = y;
				targetBounds.width = width;
				targetBounds.height = height;
			}
		}

		//---------------------------------------------------------------------
		// animate the layout
		//---------------------------------------------------------------------

		float delay = 0;
		// Each animated node starts 0.04 after the previous one: the first three changed nodes get
		// delays of 0, 0.04 and 0.08.
		float dt		=	0.04f;

		for (int i=0,n=animatingNodes.b; i<n; i++) {
			Node node			=	animatingNodes.a(i);
			float targetX = node.startBounds.x;
			float targetY = node.startBounds.y;
			float targetWidth = node.startBounds.width;
			float targetHeight		=	node.startBounds.height;

			Bounds bounds			=	node.targetBounds;

			float deltaX			=	targetX-bounds.x;
			float deltaY			=	targetY-bounds.y;
			float deltaWidth	=	targetWidth-bounds.width;
			float deltaHeight =	targetHeight-bounds.height;

			// Unchanged nodes get no action and do not advance delay; if nodes 0 and 2 move but 1
			// does not, they start at 0 and 0.04.
			if (deltaX != 0 || deltaY != 0 || deltaWidth != 0 || deltaHeight != 0) {
				// The actor is given the negated delta and the before size, then an action whose
				// two 0.44-second parts target (0, 0) and the after size, queued behind the
				// current delay.
				node.actor.b(-deltaX, -deltaY);
				node.actor.c(
						bounds.width,
						bounds.height);

				node.actor.a(Actions.a(
						Actions.b(
								delay),
						Actions.b(
								Actions.a(
										0.0f,
										0.0f,
										0.44f,
										Interpolation.e),
								Actions.c(
										targetWidth,
										targetHeight,
										0.44f,
										Interpolation.e))));

				// Once queued, targetBounds takes the after reading.
				node.targetBounds.x = node.startBounds.x;
				node.targetBounds.y = node.startBounds.y;
				node.targetBounds.width = node.startBounds.width;
				node.targetBounds.height = node.startBounds.height;

				delay += dt;
			}
		}
	}

	public LayoutTable getEffects() {
		return effects;
	}
}
