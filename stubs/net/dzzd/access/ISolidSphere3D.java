// Stand-in for the net.dzzd engine, written for this project from its callers.
package net.dzzd.access;

public interface ISolidSphere3D
{
	void setRadius(double radius);
	void setScene3D(IScene3D scene);
	IPoint3D getSource();
	IPoint3D getDestination();
	IMoveResult moveSlide(double factor);
	IMoveResult moveBounce(double factor, double bounce);
}
