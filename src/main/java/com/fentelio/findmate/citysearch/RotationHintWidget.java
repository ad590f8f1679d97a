/*
 * A group that shows either iconHolder or hintImage depending on D.angle and D.y, and swaps the
 * two children while drawing. hintImage wraps the small transparent icon from the screen's assets,
 * padded by 80 on each side. The c override keeps both children at the group's size.
 * refreshChildren calls openNow on every AvatarImage queued in pending.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Scaling;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.widget.StyledGroup;
import com.fentelio.findmate.imageclip.AvatarImage;

public final class RotationHintWidget extends StyledGroup {
	public RotationHintWidget(StyledGroup.Style pStyle, GameScreen pAssets) {
		super(pStyle);
		assets=pAssets;

		pending=new com.badlogic.gdx.utils.a_2<AvatarImage>();
		iconHolder=new com.badlogic.gdx.f.a.b.w();
		iconHolder.b((com.badlogic.gdx.f.a.c.g)null);
		iconHolder.i(20);
		c(iconHolder);

		com.badlogic.gdx.f.a.c.l tmpDrawable=assets.assets.createImageActor("fma-icon-small-transparent",Color.c);
		tmpDrawable.g.a(true,false);
		com.badlogic.gdx.f.a.b.h tmpImage=new com.badlogic.gdx.f.a.b.h(tmpDrawable);
		tmpImage.a(Scaling.fit);
		hintImage=new com.badlogic.gdx.f.a.b.g<com.badlogic.gdx.f.a.b.h>(tmpImage);
		hintImage.a((com.badlogic.gdx.f.a.c.g)null);
		// same padding value on all four sides
		com.badlogic.gdx.f.a.b.z.a tmpPad=new com.badlogic.gdx.f.a.b.z.a(80);
		hintImage.A=tmpPad;
		hintImage.B=tmpPad;
		hintImage.C=tmpPad;
		hintImage.D=tmpPad;
		hintImage.D();
		hintImage.c(iconHolder.j_(),iconHolder.k_());
		hintImage.u=false;
		c(hintImage);

		iconHolder.d(false);
		iconHolder.u=false;
	}

	public final GameScreen assets;
	public com.badlogic.gdx.utils.a_2<AvatarImage> pending;

	public com.badlogic.gdx.f.a.b.w iconHolder;
	boolean hintVisible=false;
	boolean hintSwapped=false;
	private com.badlogic.gdx.f.a.b.g<com.badlogic.gdx.f.a.b.h> hintImage;
	public int state;

	/**
	 * Static, so all instances share the scratch tiltVector, which is reset from unitZ before each
	 * use in the draw.
	 */
	private static final com.badlogic.gdx.math.m unitZ=new com.badlogic.gdx.math.m(0.f,0.f,1.f);
	private static final com.badlogic.gdx.math.m tiltVector=new com.badlogic.gdx.math.m();

	/**
	 * Starting at 10000 makes the first draw recompute unless D.angle and D.y both equal 10000.
	 * Despite their names, these fields track D.angle and D.y.
	 */
	private float lastWidth=10000;
	private float lastHeight=10000;
	@Override
	public final void c(float pWidth,float pHeight) {
		super.c(pWidth,pHeight);
		iconHolder.c(pWidth,pHeight);
		hintImage.c(pWidth,pHeight);
	}

	public final void refreshChildren() {
		for(AvatarImage tmpItem : pending) {
			tmpItem.openNow();
		}
	}

	@Override
	public final void a(float pDelta) {
		super.a(pDelta);
	}

	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a pBatch,float pParentAlpha) {
		super.a(pBatch,pParentAlpha);

		// only recompute when the tracked values changed since the last frame
		if(lastWidth !=D.angle||lastHeight !=D.y) {

			lastWidth=D.angle;
			lastHeight=D.y;
			// Starts from unitZ, passes lastWidth with 1,0 and lastHeight with 0,1 to c, and then
			// reads the sign of the result's c field.
			tiltVector.a(unitZ);
			tiltVector.c(lastWidth,1,0);
			tiltVector.c(lastHeight,0,1);
			if(tiltVector.c<0) {
				// The early returns skip re-adding children when that state is already shown.
				// hintVisible becomes true on the first recompute and is never reset here.
				if(hintSwapped&&hintVisible) {
					return;
				}
				hintSwapped=true;
				hintVisible=true;
				d(iconHolder);
				c(hintImage);
			} else {
				if(!hintSwapped&&hintVisible) {
					return;
				}
				hintSwapped=false;
				hintVisible=true;
				c(iconHolder);
				d(hintImage);
			}
		}
	}

}
