/*
 * Builds and paints a feature drawn as an outlined arrow with tines. getShapes must run first: it
 * fills the caller's shapes array and sets start and startDegree through the helper builders, and
 * paint then draws those same shapes. On a circular plasmid it makes one curved arrow. On a linear
 * plasmid, a feature that wraps past the origin is split into an arrow piece and a plain box
 * piece.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

public class BoxArrowFeature extends AbstractFeature {

	public String getName() {
		return "Box Arrow";
	}
	
	public BoxArrowFeature() {
		// The multiplier is fixed at 10; the load index is derived from TYPE_ARROW in the
		// superclass constructor.
		super(FeatureTypes.minBoxWidth,FeatureTypes.defBoxWidth,FeatureTypes.maxBoxWidth, 10, FeatureTypes.TYPE_ARROW);
	}

	public BoxArrowFeature(float minWidth, float defWidth, float maxWidth, float mult, int sortIndex) {
		super(minWidth,defWidth,maxWidth,mult,sortIndex);
	}

	public void paint(Graphics2D gfx,int bpStart, int bpStop, float width, float offset, boolean antisense, boolean highlight, Color fColor, GeneralPath[] shapes) {
		
		if (!highlight) {
			
			// FILL THE ARROW WITH COLOR
			gfx.setColor(fColor);
			
			gfx.fill(shapes[0]);
			// shapes[1] is set only for a linear feature that wraps the origin.
			if (shapes[1]!=null) {
				gfx.fill(shapes[1]);
			}

			gfx.setStroke(new BasicStroke(FeatureTypes.UNSELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			gfx.setColor(Color.BLACK);
			gfx.draw(shapes[0]);
			if (shapes[1]!=null) gfx.draw(shapes[1]);

			
		} else {
			// With a highlight there is no fill. A wide highlight stroke goes down first, then a
			// 1-pixel black outline on top, so the edge still shows.
			gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
			gfx.setColor(Globals.highlightedColor );
			gfx.draw(shapes[0]);
			if (shapes[1]!=null) gfx.draw(shapes[1]);
			
			gfx.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
			gfx.setColor(Color.BLACK);
			gfx.draw(shapes[0]);
			if (shapes[1]!=null) gfx.draw(shapes[1]);
		}
	}

	public void getShapes(GeneralPath[] shapes, int bpStart,int bpStop, 
						  float fWidth, float offset,  boolean antisense, ProjectDocument project) {
		// Clearing all four slots keeps shapes from an earlier call from being painted. The array
		// needs at least four entries.
		shapes[0]=null;
		shapes[1]=null;
		shapes[2]=null;
		shapes[3]=null;
		
		if (project.isCircular()) {
			float rOffset=offsetToCircularOffset(offset, project);

			shapes[0]=makeCircleArrows(bpStart, bpStop, 
									 fWidth, rOffset, antisense, true, this, project);

		} else {	// LINEAR	
			float lOffset=offsetToLinearOffset(offset, project);

			// Take bpStart 4800, bpStop 200 on 5000 bp. Sense gives an arrow 1..200 with its head
			// at 200 and a box 4800..5000. Antisense gives an arrow 4800..5000 with its head at
			// 4800 and a box 1..200. makeBox runs last, so start ends up taken from the box.
			if (bpStop<bpStart) {
				if (antisense) {
					shapes[0]=makeArrows(bpStart,project.length(), 
									fWidth,lOffset,true,true, this, project);
					shapes[1]=makeBox(1, bpStop, 
									fWidth,lOffset,true, this, project);
				} else {	// sense
					shapes[0]=makeArrows(1,bpStop, 
											fWidth,lOffset,false,true, this, project);
					shapes[1]=makeBox(bpStart, project.length(), 
											fWidth,lOffset,false, this, project);
				}
			} else {	// normal, bpStart <= bpStop
				shapes[0]=makeArrows(bpStart,bpStop, 
										fWidth,lOffset,antisense,true, this, project);
			}
		}		
	}
}
