package TelviDor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import plot.ProjectDocument;

/**
 * Base for every feature draw style. Subclasses build their outlines in getShapes and draw them in
 * paint; the static make* helpers also record where the feature starts by writing start and
 * startDegree on the feature passed in.
 */
public abstract class AbstractFeature {
	
	public float minWidth;
	public float defWidth;
	public float maxWidth;
	protected float mult;	
	protected int sortIndex;
	protected int loadIndex;
	protected int value;

	/**
	 * Holds the value from the most recent shape build, so it is only meaningful after getShapes
	 * has run.
	 */
	Point2D start;			// Point where the feature starts, set when its shape is made
	public double startDegree;
	public Point2D getStart() {
		return start;
	}
	
	public boolean hidden=false;

	public int getSortIndex() {
		return sortIndex;
	}
	public int getLoadIndex() {
		return loadIndex;
	}

	public abstract String getName();
	

	public float getMult() {
		return mult;
	}
	public int getValue(){
		return value;
	}
	/**
	 * loadIndex is always derived from sortIndex, so the two stay consistent as long as sortIndex
	 * is only set through this constructor.
	 */
	public AbstractFeature(float minWidth,float defWidth,float maxWidth,float mult,int sortIndex) {
		this.minWidth=minWidth;
		this.defWidth=defWidth;
		this.maxWidth=maxWidth;
		this.mult=mult;
		this.sortIndex=sortIndex;
		this.loadIndex=FeatureTypes.sortIndexToLoadIndex(sortIndex);
	}

	/**
	 * Draw a feature on the display.
	 * 
	 * @param gfx The graphics context to draw on
	 * @param bpStart The start of the region, in basepairs org coordinate system
	 * @param bpStop The end of the region, in basepairs org coordinate system
	 * @param width The width of the arrow, or box, on a linear plasmid, 
	 * 		the thickness of the circle
	 * @param offset The number of lines offset away from the center line
	 * @param antisense Whether the feature is on the counter-sense side, 
	 * 		or the sense side of the plasmid
	 * @param highlight Whether the feature is highlighted on the display
	 * @param fColor The color to draw the feature
	 * @param shapes Precalculated GeneralPath shapes
	 */
	public abstract void paint(Graphics2D gfx, int bpStart, int bpStop, float width, float offset,
			boolean antisense, boolean highlight, Color fColor, GeneralPath[] shapes);
	
	public abstract void getShapes(GeneralPath[] shapes, int bpStart, int bpStop,	float fWidth, float offset,
			boolean antisense, ProjectDocument project);
	
	/**
	 * Draws the feature as a line at a given offset from the center of the circle
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add two attributes to.  startDegree stores the degrees where the 
	 * 		line starts
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as an arc line.
	 */
	static GeneralPath makeCircleLine(int bpStart, int bpStop, float offset, 
			boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		
		float offset2=2*offset;


		GeneralPath newShape=new GeneralPath();

		// The arc is laid out from the stop base back toward the base before the start, so
		// degreeStart is taken from bpStop and degreeStop from bpStart-1; this makes the arc cover
		// the whole of bpStart through bpStop.
		double degreeStart=project.bpToDegree(bpStop);
		double degreeStop=project.bpToDegree(bpStart-1);
		// If a feature longer than one base maps to the same angle at both ends, the sweep would
		// come out empty, so degreeStop is pulled back by 0.001 degrees to keep a visible arc; a
		// single-base feature is left alone.
		if (degreeStart==degreeStop && bpStart!=bpStop) {
			degreeStop=degreeStop-.001;
		}

		double degreeArc=ProjectDocument.angleSweep(degreeStart, degreeStop);

		/* drawing top arc */
		Arc2D topArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
				offset2-1, offset2-1, degreeStart, degreeArc, Arc2D.OPEN);
		newShape.append(topArc, false);

		// Antisense features take their start at the arc's start angle and sense features at its
		// end angle; callers read start and startDegree after getShapes to place labels or
		// markers.
		if (antisense) {
			dstFeature.start=topArc.getStartPoint();
			dstFeature.startDegree=degreeStart;
		} else {
			dstFeature.start=topArc.getEndPoint();
			dstFeature.startDegree=degreeStop;
		}

		return newShape;
	}
	
	
	/**
	 * Draws the feature as a bracket at a given offset from the center of the circle
	 * 
	 * This draws three sides: two sides running out from the plasmid circle, and one
	 * side the length of the given feature arc.
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add two attributes to.  startDegree stores the degrees where the 
	 * 		line starts
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as a bracket.
	 */
	static GeneralPath makeCircleBracket(int bpStart, int bpStop, float offset, 
			boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		
		float offset2=2*offset;


		GeneralPath newShape=new GeneralPath();

		double degreeStart=project.bpToDegree(bpStop);
		double degreeStop=project.bpToDegree(bpStart-1);
		if (degreeStart==degreeStop && bpStart!=bpStop) {
			degreeStop=degreeStop-.001;
		}

		double degreeArc=ProjectDocument.angleSweep(degreeStart, degreeStop);

		/* drawing top arc */
		Arc2D topArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
				offset2, offset2, degreeStart, degreeArc, Arc2D.OPEN);
		/* drawing center line */
		Arc2D plasmidArc=new Arc2D.Double(project.pCircle.x, project.pCircle.y, 
				project.pCircle.diameter, project.pCircle.diameter, degreeStart, degreeArc, Arc2D.OPEN);

		Point2D topStart=topArc.getStartPoint();
		Point2D pStart=plasmidArc.getStartPoint();
		Point2D pStop=plasmidArc.getEndPoint();

		// The bracket runs from the plasmid circle out to the top arc, along the arc, then back
		// down to the circle, and is left open with no closePath.
		newShape.moveTo(pStart.getX(), pStart.getY());
		newShape.lineTo(topStart.getX(), topStart.getY());

		newShape.append(topArc, true);
		newShape.lineTo(pStop.getX(),pStop.getY());

		if (antisense) {
			dstFeature.start=topArc.getStartPoint();
			dstFeature.startDegree=degreeStart;
		} else {
			dstFeature.start=topArc.getEndPoint();
			dstFeature.startDegree=degreeStop;
		}

		return newShape;
	}

	/*
	 * Draws a bracket which extends to the center line
	 */
	/**
	 * Draws the feature as a bracket at a given offset from the center of the circle
	 * 
	 * This draws four sides: two sides running out from the plasmid circle, and two
	 * sides the length of the given feature arc.
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add some attributes to.  start stores
	 * 		a reference to where on the circle the feature starts.
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as a closed box.
	 */
	static GeneralPath makeCircleBracketBox(int bpStart, int bpStop, float offset, 
			boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		
		float offset2=2*offset;

		GeneralPath newShape=new GeneralPath();

		double degreeStart=project.bpToDegree(bpStop);
		double degreeStop=project.bpToDegree(bpStart-1);
		if (degreeStart==degreeStop && bpStart!=bpStop) {
			degreeStop=degreeStop-.001;
		}

		double degreeArc=ProjectDocument.angleSweep(degreeStart, degreeStop);

		/* drawing top arc */
		Arc2D topArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
				offset2, offset2, degreeStart, degreeArc, Arc2D.OPEN);
		/* drawing bottom */
		Arc2D botArc=new Arc2D.Double(project.pCircle.x, project.pCircle.y, 
				project.pCircle.diameter, project.pCircle.diameter, degreeStop, -degreeArc, Arc2D.OPEN);

		Point2D topStart=topArc.getStartPoint();
		Point2D botStart=botArc.getStartPoint();

		newShape.moveTo(topStart.getX(), topStart.getY());
		newShape.append(topArc, false);
		newShape.lineTo(botStart.getX(), botStart.getY());
		newShape.append(botArc, true);
		newShape.closePath();

		if (antisense) {
			dstFeature.start=topArc.getStartPoint();
			dstFeature.startDegree=degreeStart;
		} else {
			dstFeature.start=topArc.getEndPoint();
			dstFeature.startDegree=degreeStop;
		}

		return newShape;
	}

	
	/**
	 * Draws the feature as an arc covering width lines toward the center,
	 * and width lines toward the outside of the circle.
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param width		Half the width of the feature
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add some attributes to.  start stores
	 * 		a reference to where on the circle the feature starts.
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as a circular box.
	 */
	static GeneralPath makeCircleBox(int bpStart, int bpStop, float width, 
			float offset, boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		
		float width2=2*width;
		float offset2=2*offset;


		GeneralPath newShape=new GeneralPath();

		double degreeStart=project.bpToDegree(bpStop);
		double degreeStop=project.bpToDegree(bpStart-1);
		if (degreeStart==degreeStop && bpStart!=bpStop) {
			degreeStop=degreeStop-.001;
		}

		double degreeArc=ProjectDocument.angleSweep(degreeStart, degreeStop);

		/* drawing top arc */
		Arc2D outterArc=new Arc2D.Double(project.pCircle.centerX-offset-width, 
				project.pCircle.centerY-offset-width,
				offset2+width2, offset2+width2, degreeStart, degreeArc, Arc2D.OPEN);
		/* drawing bottom */
		Arc2D innerArc=new Arc2D.Double(project.pCircle.centerX-offset+width, 
				project.pCircle.centerY-offset+width,
				offset2-width2, offset2-width2, degreeStop, -degreeArc, Arc2D.OPEN);

		Point2D topStart=outterArc.getStartPoint();
		Point2D botStart=innerArc.getStartPoint();

		newShape.moveTo(topStart.getX(), topStart.getY());
		newShape.append(outterArc, false);
		newShape.lineTo(botStart.getX(), botStart.getY());
		newShape.append(innerArc, true);
		newShape.closePath();

		if (antisense) {
			dstFeature.start=outterArc.getStartPoint();
			dstFeature.startDegree=degreeStart;
		} else {
			dstFeature.start=outterArc.getEndPoint();
			dstFeature.startDegree=degreeStop;
		}

		return newShape;
	}

	/**
	 * Draws a feature as a box
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param width		Half the width of the feature
	 * @param offset	Offset of the feature from the center line
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add some attributes to.  start stores
	 * 		a reference to where the feature starts.
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing the feature as a box
	 */
	static GeneralPath makeBox(int bpStart, int bpStop,
			float width, float offset, boolean antisense, 
			AbstractFeature dstFeature, ProjectDocument project) {
		
		
		GeneralPath newShape=new GeneralPath();

		int x1= project.bpToX(bpStart);
		int x2= project.bpToX(bpStop);


		// y grows downward, so a positive offset moves the box up from the center line.
		int y1=(int)(project.centerLinY-width-offset);
		int y2=(int)(project.centerLinY+width-offset);

		newShape.moveTo(x1,y1);		// Top left corner
		newShape.lineTo(x2,y1);		// Top right corner
		newShape.lineTo(x2,y2);		// Bottom right corner
		newShape.lineTo(x1,y2);		// Bottom left corner
		newShape.closePath();

		// Sense features start at the left edge and antisense features at the right edge.
		dstFeature.start=(antisense ? new Point(x2,y1) : new Point(x1,y1) );
		return newShape;
	}

	/**
	 * Draws a feature as a tick from the plasmid circle out to a given offset from the center of the circle
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add two attributes to.  startDegree stores the degrees where the 
	 * 		line starts
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as a line.
	 */
	static GeneralPath makeCircleTick(int bpStart, int bpStop, float offset, 
			boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		GeneralPath newShape=new GeneralPath();

		// Tick bounding box is two pixels wider than the offset alone would give, while its corner
		// still uses the plain offset.
		float offset2=2*(offset+1);


		double degreeStart=(antisense==false ? project.bpToDegree(bpStart) : project.bpToDegree(bpStop));	


				// Both arcs have zero sweep, so only their start points are used, as the angle's
				// points on the circle and at the offset.
				Arc2D plasmidArc=new Arc2D.Double(project.pCircle.x, project.pCircle.y, 
						project.pCircle.diameter, project.pCircle.diameter, degreeStart, 0, Arc2D.OPEN);
				/* drawing top arc */
				Arc2D topArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
						offset2, offset2, degreeStart, 0, Arc2D.OPEN);

		Point2D startPoint=plasmidArc.getStartPoint();
		Point2D stopPoint=topArc.getStartPoint();

		newShape.moveTo(startPoint.getX(), startPoint.getY());
		newShape.lineTo(stopPoint.getX(), stopPoint.getY());

		dstFeature.start=startPoint;
		dstFeature.startDegree=degreeStart;

		return newShape;
	}

	/**
	 * Draws a feature as a small box of length to the next basepair at a given offset from the center of the circle
	 * The next basepair is defined to be 1/100th of a 'degree' away, or 1/36000th of a circle.
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param offset	Offset of the feature from the center of the circle
	 * @param antisense	True if antisense
	 * @param dstFeature	The feature to add some attributes to.  start stores
	 * 		a reference to where on the circle the feature starts.
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing a feature as a small box,
	 * 		the size of a basepair
	 */
	static GeneralPath makeCircleTickBox(int bpStart, int bpStop, float offset, 
			boolean antisense, AbstractFeature dstFeature, ProjectDocument project) {
		
		GeneralPath newShape=new GeneralPath();


		float offset2=2*offset;


		double degreeStart=(antisense==false ? project.bpToDegree(bpStart) : project.bpToDegree(bpStop));	
		// Fixed sweep of 0.01 degrees, one hundredth of a degree, which gives the box a visible
		// width for any single base.
		double degreeStop=((float)(.01));

				Arc2D plasmidArc=new Arc2D.Double(project.pCircle.x, project.pCircle.y, 
						project.pCircle.diameter, project.pCircle.diameter, degreeStart-degreeStop, degreeStop, Arc2D.OPEN);
				/* drawing top arc */
				Arc2D topArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
						offset2, offset2, degreeStart-degreeStop, degreeStop, Arc2D.OPEN);


						newShape.moveTo(plasmidArc.getStartPoint().getX(),plasmidArc.getStartPoint().getY());
						newShape.lineTo(plasmidArc.getEndPoint().getX(),plasmidArc.getEndPoint().getY());
						newShape.lineTo(topArc.getEndPoint().getX(),topArc.getEndPoint().getY());
						newShape.lineTo(topArc.getStartPoint().getX(),topArc.getStartPoint().getY());
						newShape.closePath();

		dstFeature.start=(antisense ? topArc.getStartPoint() : topArc.getEndPoint());

		return newShape;
	}

	static GeneralPath makeArrows(int bpStart, int bpStop, 
			float width, float fOffset, boolean antisense, boolean drawTines, 
			AbstractFeature dstFeature, ProjectDocument project) {
		int offset=(int)fOffset;

		int x1,x2,y1,y2;

		GeneralPath newShape=new GeneralPath();
		double PointHeight=0;
		// Head length grows with width; with width 10 it equals project.pointHeight. It is capped
		// at half the arrow length below, so short arrows still have a body.
		int headLen=(int)((width/10)*project.pointHeight);
		y1=(int)(project.centerLinY-width-offset);
		y2=(int)(project.centerLinY+width-offset);
		int y3=0, y4=0;	//points of the head, initialized to 0 for strict compiler
		if (drawTines) {
			PointHeight=((width/40.0)*project.pointHeight);   // draws pointer lines to each side of the arrow 
															//if drawTines is true
			y3=(int)(project.centerLinY-width-offset-PointHeight);
			y4=(int)(project.centerLinY+width-offset+PointHeight);
		}
		// The tip is placed on the vertical middle of the box.
		int midy=project.centerLinY-offset;
		int midx;
		if (antisense==false) {
			x1= project.bpToX(bpStart);
			x2= project.bpToX(bpStop);
			midx= x2-Math.min(headLen, (x2-x1)/2);
		} else {
			x1 = project.bpToX(bpStop);
			x2 = project.bpToX(bpStart);
			midx= x2+Math.min(headLen, (x1-x2)/2);
		}
		newShape.moveTo(x1,y1);
		newShape.lineTo(midx,y1);
		if (drawTines) newShape.lineTo(midx,y3);
		newShape.lineTo(x2,midy);  // The tip of the head
		if (drawTines) newShape.lineTo(midx,y4);
		newShape.lineTo(midx,y2);
		newShape.lineTo(x1,y2);
		newShape.closePath();

		// start is always x1,y1, which is the tail end in both directions.
		dstFeature.start=new Point(x1,y1);
		return newShape;
	}
	
	/**
	 * Draws arrows on the circle between the base pairs
	 * 
	 * @param bpStart	Start of the feature in base pairs
	 * @param bpStop	End of the feature in base pairs
	 * @param width		Half the width of the arrow
	 * @param offset	Offset of the arrow from the center of the circle
	 * @param antisense	True if antisense
	 * @param drawTines	Whether to draw the little tines off the arrow 
	 * @param dstFeature	The feature to add some attributes to.  startDegree stores
	 * 		at what degree the arrow starts
	 * @param project	A reference to the project document containing the feature
	 * @return			The GeneralPath describing the feature as an arrow
	 *
	 */
	static GeneralPath makeCircleArrows(int bpStart, int bpStop, 
			float width, float offset, boolean antisense, boolean drawTines,
			AbstractFeature dstFeature, ProjectDocument project) {

		float width2=2*width;
		float offset2=2*offset;
		double diameterTop=offset2+width2;
		double diameterBot=offset2-width2;
		double diameterTopTine=0, diameterBotTine=0; //initialized to 0 for strict compiler
		double PointHeight=0;
		double PointHeight2=0;
		if (drawTines) {
			PointHeight=((width/40)*project.box_Height);   // height of the tines on each side of the arrowhead 
														   //if drawTines is true
			PointHeight2=2*PointHeight;									 
			
			diameterTopTine=diameterTop+PointHeight2;                 
			diameterBotTine=diameterBot-PointHeight2;	
		}
		
		// The sweep of the arrow head, in degrees
		double ArrowHeadSweep=(width/50.0)*project.box_Height;
				
		GeneralPath newShape=new GeneralPath();

		double degreeStart=project.bpToDegree(bpStop);
		double degreeStop=project.bpToDegree(bpStart-1);
		// Keep degreeStart and degreeStop at least 0.001 degrees apart
		if (degreeStop-degreeStart<.001 && bpStart!=bpStop) {
			degreeStop=degreeStop-.001;
		}

		double degreeArc=ProjectDocument.angleSweep(degreeStart, degreeStop);
		double minArrowHeadLen = drawTines? ((degreeArc*3)/4) :(degreeArc/2);
		double min=Math.min(minArrowHeadLen,FeatureTypes.MAXARROWHEADSWEEP);	// upper limit of the arrow head sweep
		if (ArrowHeadSweep>min) ArrowHeadSweep=min;
		Arc2D outterArc;
		/* drawing top arc */
		Arc2D midArc=new Arc2D.Double(project.pCircle.centerX-offset, project.pCircle.centerY-offset,
				offset2, offset2, degreeStart, degreeArc, Arc2D.OPEN);
		
		// Sense arrows have their tip at degreeStart: both body arcs start ArrowHeadSweep past it,
		// and the path begins and ends at the tip.
		if (antisense==false) {
			outterArc=new Arc2D.Double(project.pCircle.centerX-offset-width, project.pCircle.centerY-offset-width,
					diameterTop, diameterTop, degreeStart+ArrowHeadSweep, degreeArc-ArrowHeadSweep, Arc2D.OPEN);
			Arc2D innerArc=new Arc2D.Double(project.pCircle.centerX-offset+width, project.pCircle.centerY-offset+width,
					diameterBot, diameterBot, degreeStop, -degreeArc+ArrowHeadSweep, Arc2D.OPEN);
			dstFeature.start=outterArc.getStartPoint();
			Point2D tipPoint=midArc.getStartPoint();
			Point2D topStart=outterArc.getStartPoint();
			Point2D botStart=innerArc.getStartPoint();
			newShape.moveTo(tipPoint.getX(), tipPoint.getY());
			if (drawTines) {
				Arc2D tineArc=new Arc2D.Double(project.pCircle.centerX-offset-width-PointHeight, 
						project.pCircle.centerY-offset-width-PointHeight,
						diameterTopTine, diameterTopTine, degreeStart+ArrowHeadSweep, degreeArc-ArrowHeadSweep, Arc2D.OPEN);
				Point2D ptTop=tineArc.getStartPoint();
				double topX=ptTop.getX();
				double topY=ptTop.getY();
				newShape.lineTo(topX, topY);
			}
			newShape.lineTo(topStart.getX(), topStart.getY());
			newShape.append(outterArc, true);
			newShape.lineTo(botStart.getX(), botStart.getY());
			newShape.append(innerArc, true);
			if (drawTines) {
				Arc2D tineArc=new Arc2D.Double(project.pCircle.centerX-offset+width+PointHeight, 
						project.pCircle.centerY-offset+width+PointHeight,
						diameterBotTine, diameterBotTine, degreeStop, -degreeArc+ArrowHeadSweep, Arc2D.OPEN);
				Point2D ptTop=tineArc.getEndPoint();
				double topX=ptTop.getX();
				double topY=ptTop.getY();
				newShape.lineTo(topX, topY);
			}
			newShape.lineTo(tipPoint.getX(), tipPoint.getY());
			newShape.closePath();
		} else {
			/* drawing top arc */
			outterArc=new Arc2D.Double(project.pCircle.centerX-offset-width, project.pCircle.centerY-offset-width,
					offset2+width2, offset2+width2, degreeStart, degreeArc-ArrowHeadSweep, Arc2D.OPEN);
			/* drawing bottom */
			Arc2D innerArc=new Arc2D.Double(project.pCircle.centerX-offset+width, project.pCircle.centerY-offset+width,
					offset2-width2, offset2-width2, degreeStop-ArrowHeadSweep, -degreeArc+ArrowHeadSweep, Arc2D.OPEN);
			Point2D tipPoint=midArc.getEndPoint();
			Point2D topStart=outterArc.getStartPoint();
			Point2D botStart=innerArc.getStartPoint();
			newShape.moveTo(topStart.getX(), topStart.getY());
			newShape.append(outterArc, true);
			if (drawTines) {
				Arc2D topTineArc= new Arc2D.Double(project.pCircle.centerX-offset-width-PointHeight, 
						project.pCircle.centerY-offset-width-PointHeight,
						offset2+width2+PointHeight2, offset2+width2+PointHeight2, degreeStart, degreeArc-ArrowHeadSweep,Arc2D.OPEN);
				newShape.lineTo(topTineArc.getEndPoint().getX(), topTineArc.getEndPoint().getY());
			}
			newShape.lineTo(tipPoint.getX(), tipPoint.getY());
			if (drawTines) {
				Arc2D botTineArc= new Arc2D.Double(project.pCircle.centerX-offset+width+PointHeight, 
						project.pCircle.centerY-offset+width+PointHeight,
						offset2-width2-PointHeight2, offset2-width2-PointHeight2, degreeStop-ArrowHeadSweep,-degreeArc+ArrowHeadSweep,Arc2D.OPEN);
				newShape.lineTo(botTineArc.getStartPoint().getX(), botTineArc.getStartPoint().getY());
			}
			newShape.lineTo(botStart.getX(), botStart.getY());
			newShape.append(innerArc, true);
			newShape.lineTo(topStart.getX(), topStart.getY());
			newShape.closePath();
		}

		// This overrides the start set inside the sense branch above.
		if (antisense == true) {
			dstFeature.start = outterArc.getStartPoint();
			dstFeature.startDegree = degreeStart;
		} else {
			dstFeature.start = outterArc.getEndPoint();
			dstFeature.startDegree = degreeStop;
		}

		return newShape;
	}
	
	/**
	 * Converts from the a line separation specified on the interface to an pixel offset
	 * in the window.  Lines are about 10 box heights separated from each other.
	 * 
	 * @param offset	The number of lines away from the center line
	 * @param project	A reference to the ProjectDocument, for box height
	 * @return	The offset, in pixels to draw
	 */
	static float offsetToLinearOffset(float offset, ProjectDocument project) {
		// Line 1 sits on the center line; each further line is ten box heights away, for example
		// offset 3 with box height 4 gives 80 pixels.
		return (float)project.box_Height*10*(offset-1);
	}

	/**
	 * Converts from the a line separation specified on the interface to an pixel offset
	 * in the window.  The offset is a multiple of the plasmid circle's radius.
	 * 
	 * @param offset	The number of radii away from the center
	 * @param project	A reference to the ProjectDocument, for the circle radius
	 * @return	The offset, in pixels to draw
	 */
	static float offsetToCircularOffset(float offset, ProjectDocument project) {
		// Offset 1 places the feature on the plasmid circle itself.
		return (float)(offset*project.pCircle.radius);
	}
	
	/**
	 * Utility routine to scale a value between two number ranges
	 */
	public static double scale(final double valueIn, final double minInValue, final double maxInValue, final double minOutValue, final double maxOutValue) {
		   // Linear map; for example 5 in 0..10 scaled to 100..200 gives 150. Equal input bounds
		   // divide by zero.
		   return ( ((maxOutValue - minOutValue) * (valueIn - minInValue)) / (maxInValue - minInValue) ) + minOutValue;
	}

	
}
