/*
 * Simulates a drivable car as five collision spheres, four wheels and a body, moved with
 * position-based physics and then copied onto the scene's car meshes. The constructor places each
 * sphere at its mesh, and doKeyboardInput sets speed and steering. move runs displace (gravity,
 * damping, drive, colliding moves) and then constraints (distance springs between spheres). It
 * then takes velocities from how far each sphere moved and rebuilds the car's orientation from the
 * wheel positions. Contact flags and the car frame stored by one move are read by the next.
 */
import java.awt.event.KeyEvent;

import net.dzzd.DzzD;
import net.dzzd.access.IAxis3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.ISolidSphere3D;

public class Car
{
	private double maxTurn		= Math.PI / 20;
	private double maxSpeed		= 1.5;
	/**
	 * Steering is clamped to plus or minus PI/20 (about 0.157), and reverse is limited to 30% of
	 * maxSpeed, i.e. -0.45.
	 */
	private double minSpeed		= -maxSpeed * 0.3;
	private double speed		= 0;
	private double turn			= 0;
	private boolean speedUp		= false;
	private boolean speedDown	= false;
	private boolean turnLeft	= false;
	private boolean turnRight	= false;
	
	private IAxis3D pos;
	
	/**
	 * Each sphere has a source, the position that move copies onto its mesh, and a destination
	 * that displace and constraints push it toward.
	 */
	ISolidSphere3D wfl;
	ISolidSphere3D wfr;
	ISolidSphere3D wbl;
	ISolidSphere3D wbr;
	ISolidSphere3D body;
	/**
	 * Per-sphere velocity carried between steps: move sets it from the step's displacement, and
	 * displace adds gravity, damping and drive before adding it to the destination.
	 */
	IPoint3D fwfl;
	IPoint3D fwfr;
	IPoint3D fwbl;
	IPoint3D fwbr;
	IPoint3D fbody;
	
	IMesh3D car;
	IMesh3D mwfl;
	IMesh3D mwfr;
	IMesh3D mwbl;
	IMesh3D mwbr;
	IMesh3D mbody;
	
	/**
	 * bounce is passed to every moveBounce call; grip damps the velocity of wheels that touched
	 * something in the previous step.
	 */
	double bounce;
	double grip;

	public Car(IScene3D scene)
	{
		
	wfl = DzzD.newSolidSphere3D();
	wfr = DzzD.newSolidSphere3D();
	wbl = DzzD.newSolidSphere3D();
	wbr = DzzD.newSolidSphere3D();
	body = DzzD.newSolidSphere3D();
	wfl.setRadius(8);
	wfr.setRadius(8);
	wbl.setRadius(8);
	wbr.setRadius(8);
	body.setRadius(16);
	wfl.setScene3D(scene);
	wfr.setScene3D(scene);
	wbl.setScene3D(scene);
	wbr.setScene3D(scene);
	body.setScene3D(scene);
		
	fwfl = DzzD.newPoint3D();
	fwfr = DzzD.newPoint3D();
	fwbl = DzzD.newPoint3D();
	fwbr = DzzD.newPoint3D();
	fbody= DzzD.newPoint3D();
		
		car = scene.getMesh3DByName("CAR");
		mwfl = scene.getMesh3DByName("WFL");
		mwfr = scene.getMesh3DByName("WFR");
		mwbl = scene.getMesh3DByName("WBL");
		mwbr = scene.getMesh3DByName("WBR");
		mbody= scene.getMesh3DByName("BODY");
		// The meshes are made non-solid so the spheres standing in for them do not collide with
		// them; BOD is also hidden.
		scene.getMesh3DByName("BOD").setSolid(false);
		scene.getMesh3DByName("BOD").setVisible(false);
		car.setSolid(false);
		mwfl.setSolid(false);
		mwfr.setSolid(false);
		mwbl.setSolid(false);
		mwbr.setSolid(false);
		mbody.setSolid(false);

	wfl.getSource().copy(mwfl.getPosition());
	wfr.getSource().copy(mwfr.getPosition());
	wbl.getSource().copy(mwbl.getPosition());
	wbr.getSource().copy(mwbr.getPosition());
	body.getSource().copy(mbody.getPosition());
	
	// Destination equals source at start, so the first step begins with no pending displacement.
	wfl.getDestination().copy(wfl.getSource());
	wfr.getDestination().copy(wfr.getSource());
	wbl.getDestination().copy(wbl.getSource());
	wbr.getDestination().copy(wbr.getSource());
	body.getDestination().copy(body.getSource());
	
	gravity.set(0,-0.11, 0);
	bounce=0;
	grip = 0.96;
	}
	
	/**
	 * True when any sphere hit something during the last displace or constraints pass; it gates
	 * the drive force in the next displace.
	 */
	boolean sol=false;
	public void doKeyboardInput(IDirectInput input)
	{
		speedUp =false;
		speedDown=false;
		turnRight=false;
		turnLeft=false;
		if(input.isKey(KeyEvent.VK_UP)) speedUp=true;
		if(input.isKey(KeyEvent.VK_DOWN)) speedDown=true;
		if(input.isKey(KeyEvent.VK_RIGHT)) turnRight=true;
		if(input.isKey(KeyEvent.VK_LEFT)) turnLeft=true;		
		
		// Speed decays by 5% per call, and with no steer key turn falls to 5% of its value, so
		// steering re-centres almost at once.
		speed*=0.95;
		if (turnRight)
			turn+= 0.02;
		else
			if (turnLeft)
				turn-=0.02;
			else
				turn*=0.05;
				
		if(speedUp)
			{
			// From rest or reverse, speed jumps straight to 0.15 (maxSpeed*0.1); moving forward,
			// it adds 0.15 per call up to the clamp of 1.5.
			if (speed<=0) speed = maxSpeed * 0.1 ;
			else speed += maxSpeed*0.1;
			}
		if(speedDown)
			{
			// Braking first cuts forward speed to 0; further presses subtract 0.5, clamped below
			// at -0.45.
			if (speed>0) speed=0;
			else speed-=0.5;
			}

		if (turn>maxTurn) turn = maxTurn;
		if (turn<-maxTurn) turn = -maxTurn;	
		
		if (speed>maxSpeed)	speed = maxSpeed;
		if (speed<minSpeed) speed = minSpeed;
		}

	/**
	 * tmp is shared by move, displace and constraints; setDistance works only on tmp2, so it never
	 * overwrites tmp.
	 */
	IPoint3D tmp = DzzD.newPoint3D();
	IPoint3D tmp2 = DzzD.newPoint3D();
	/**
	 * Moves both destinations along the line between the sources by
	 * (start1-start2)*(distance/l-1)*strength, added to dest1 and subtracted from dest2. Example:
	 * l=40, distance=35, strength=0.2 gives a factor of -0.025, a 1-unit vector, so each point
	 * moves 1 toward the other and the gap closes by 2.
	 */
	private void setDistance(IPoint3D start1, IPoint3D start2, IPoint3D dest1, IPoint3D dest2, double distance, double strength)
		{
		tmp2.copy(start1);
		tmp2.sub(start2);
		double l = tmp2.norm();
		tmp2.mul(distance/l - 1);
		tmp2.mul(strength);
		dest1.add(tmp2);
		dest2.sub(tmp2);
		
		}

	IPoint3D gravity = DzzD.newPoint3D();
	IAxis3D cara = DzzD.newAxis3D();
	double tt=0;
	IPoint3D cax = DzzD.newPoint3D();
	IPoint3D cay = DzzD.newPoint3D();
	IPoint3D caz = DzzD.newPoint3D();
	
	public void move(IScene3D scene)
	{
		displace(scene);
		constraints(scene);
		
		double inertia = 0.9999;
		// Velocity is measured against the mesh position, which still holds last step's location,
		// so the mesh copies below must come after.
		fwfl.copy(wfl.getSource()).sub(mwfl.getPosition()).mul(inertia);
		fwfr.copy(wfr.getSource()).sub(mwfr.getPosition()).mul(inertia);
		fwbl.copy(wbl.getSource()).sub(mwbl.getPosition()).mul(inertia);
		fwbr.copy(wbr.getSource()).sub(mwbr.getPosition()).mul(inertia);
		inertia = 0.9999;
		fbody.copy(body.getSource()).sub(mbody.getPosition()).mul(inertia);
		mwfl.getPosition().copy(wfl.getSource());
		mwfr.getPosition().copy(wfr.getSource());
		mwbl.getPosition().copy(wbl.getSource());
		mwbr.getPosition().copy(wbr.getSource());
		mbody.getPosition().copy(body.getSource());
			
	// Forward axis is the front-wheel midpoint minus the back-wheel midpoint; cax is the
	// right-side midpoint minus the left-side midpoint.
	tmp.copy(wfl.getSource());
	tmp.add(wfr.getSource());
	tmp.div(2);
	caz.copy(tmp);
	
	tmp.copy(wbl.getSource());
	tmp.add(wbr.getSource());
	tmp.div(2);
	caz.sub(tmp);	

	tmp.copy(wfr.getSource());
	tmp.add(wbr.getSource());
	tmp.div(2);
	cax.copy(tmp);
	
	tmp.copy(wfl.getSource());
	tmp.add(wbl.getSource());
	tmp.div(2);
	cax.sub(tmp);

	
	// Up is forward cross side, then forward is rebuilt as side cross up, so the three axes are
	// perpendicular even when the wheels are skewed.
	cay.copy(caz).cross(cax);
	caz.copy(cax).cross(cay);
	
	cax.normalize();
	cay.normalize();
	caz.normalize();
	
	double axx = cax.getX();
	double axy = cax.getY();
	double axz = cax.getZ();
	
	double ayx = cay.getX();
	double ayy = cay.getY();
	double ayz = cay.getZ();

	double azx = caz.getX();
	double azy = caz.getY();
	double azz = caz.getZ();

	
	// After normalizing, den is 1, so rz is asin of -axy, clamped to asin's domain.
	double den = Math.sqrt(axx * axx + axy * axy + axz * axz);
	double sz = -axy / den;
	double rz = 0;
	if (sz>1) sz=1;
	if (sz<-1) sz=-1;
	rz = Math.asin(sz);
	
	// den is the horizontal length of the side axis; when it is 0, rx and ry stay 0.
	den = Math.sqrt(axx * axx + axz * axz);
	if (den > 1) den = 1;
	double cx,cy,rx=0,ry=0;
	if (Math.abs(den) >0)
	{
	cx = ayy / den;
	if (cx>1) cx=1;
	if (cx<-1) cx=-1;
	rx = Math.acos(cx);
	if (azy<0) rx=-rx;
	
	cy = axx / den;
	if (cy>1) cy=1;
	if (cy<-1) cy=-1;
	ry = Math.acos(cy);
	if (axz<0) ry=-ry;
	}
	
	// When both angles exceed PI/2, rx and ry are shifted by -PI and rz becomes PI-rz.
	if (Math.abs(rx)> Math.PI / 2.0 && Math.abs(ry)>Math.PI / 2.0)
		{
		rx= -Math.PI + rx ;
		ry= -Math.PI + ry ;
		rz= Math.PI - rz;
		}

	car.getRotation().setX(rx);
	car.getRotation().setY(ry);
	car.getRotation().setZ(rz);

	tmp.copy(wfl.getSource());
	tmp.add(wfr.getSource());
	tmp.add(wbl.getSource());
	tmp.add(wbr.getSource());
	tmp.div(4);
	car.getPosition().copy(tmp);

	mwfl.getRotation().copy(car.getRotation());
	mwfr.getRotation().copy(car.getRotation());
	mwbl.getRotation().copy(car.getRotation());
	mwbr.getRotation().copy(car.getRotation());
		
	
	// Front wheels show four times the turn value, so full lock of PI/20 appears as PI/5.
	mwfl.getRotation().setY(mwfl.getRotation().getY() - turn*4);
	mwfr.getRotation().setY(mwfr.getRotation().getY()  - turn*4);

	// speedr accumulates wheel spin: each step adds -speed*0.1 about X.
	speedr -= speed * 0.1;
	mwfl.getRotation().setX(speedr);
	mwfr.getRotation().setX(speedr);
	mwbl.getRotation().setX(speedr);
	mwbr.getRotation().setX(speedr);
	// Keeps this step's car frame for displace and constraints in the next step.
	cara.copy(car.getAxis3D());


	}
	
	double speedr=0;
	boolean solfl = false;
	boolean solfr = false;
	boolean solbl = false;
	boolean solbr = false;
	boolean solbody = false;

	public void displace(IScene3D scene)
	{
	tmp.copy(cara.getAZ());	
	tmp.sub(cara.getOrigin());

	fwfl.add(gravity);
	fwfr.add(gravity);
	fwbl.add(gravity);
	fwbr.add(gravity);
	fbody.add(gravity);
	
	double g1 = 1;
	// Only spheres in contact are damped: body by 0.95, front wheels by 0.96, back wheels by
	// 0.96*1.0009, about 0.9609.
	if (solbody)fbody.mul(0.95);
	if (solfl)fwfl.mul(grip*g1);
	if (solfr)fwfr.mul(grip*g1);
	double g2=1.0009;
	if (solbl)fwbl.mul(grip*g2);
	if (solbr)fwbr.mul(grip*g2);
			
	if (sol)
		{
		// The previous frame's forward direction, scaled by speed and turned by -turn about Y, is
		// added only to front wheels in contact, so only they drive.
		tmp.mul(speed);
		tmp.rotateY(-turn);
		if (solfl)fwfl.add(tmp);
		if (solfr)fwfr.add(tmp);
		}
		
	solfl = solfr = solbl = solbr = solbody = false;
	
	wfl.getDestination().add(fwfl);
	wfr.getDestination().add(fwfr);
	wbl.getDestination().add(fwbl);
	wbr.getDestination().add(fwbr);
	body.getDestination().add(fbody);
	
	sol=false;
	// Up to three bounce passes. If the first pass has no impact the loop stops; otherwise sol
	// stays true and all three run.
	for (int x=0;x<3;x++)
		{
		if (wfl.moveBounce(1,bounce).isImpact()) {solfl = true;sol=true;}
		if (wfr.moveBounce(1,bounce).isImpact()) {solfr = true;sol=true;}
		if (wbl.moveBounce(1,bounce).isImpact()) {solbl = true;sol=true;}
		if (wbr.moveBounce(1,bounce).isImpact()) {solbr = true;sol=true;}
		if (body.moveBounce(1,bounce).isImpact()) {solbody = true;sol=true;}
		if (sol==false)
			break;
		}
		
	}
	
	IPoint3D wcenter = DzzD.newPoint3D();
	IPoint3D fcenter = DzzD.newPoint3D();
	
	public void constraints(IScene3D scene)
	{
	// wcenter is the wheel average shifted 25 units against the car's up axis.
	tmp.copy(cara.getAY());	
	tmp.sub(cara.getOrigin());
	tmp.mul(25);
	
	wcenter.copy(wfl.getSource());
	wcenter.add(wfr.getSource());
	wcenter.add(wbl.getSource());
	wcenter.add(wbr.getSource());
	wcenter.mul(0.25);
	wcenter.sub(tmp);
	
	double dbody=46.9;
	fcenter.set(0,0,0);
	// fcenter starts at zero, receives the opposite correction and is split in quarters across the
	// wheels, so all four share the body's pull.
	setDistance(body.getSource(),wcenter,body.getDestination(),fcenter,dbody,0.3);
	fcenter.mul(0.25);
	wfl.getDestination().add(fcenter);
	wfr.getDestination().add(fcenter);
	wbl.getDestination().add(fcenter);
	wbr.getDestination().add(fcenter);
		
	// Wheels are held on a 35 by 57 rectangle; the diagonals of 66.89 equal
	// sqrt(35*35+57*57)=sqrt(4474) and keep it from shearing.
	setDistance(wfl.getSource(),wfr.getSource(),wfl.getDestination(),wfr.getDestination(),35,0.2);
	setDistance(wbl.getSource(),wbr.getSource(),wbl.getDestination(),wbr.getDestination(),35,0.2);
	setDistance(wbl.getSource(),wfl.getSource(),wbl.getDestination(),wfl.getDestination(),57,0.2);
	setDistance(wbr.getSource(),wfr.getSource(),wbr.getDestination(),wfr.getDestination(),57,0.2);
	setDistance(wfl.getSource(),wbr.getSource(),wfl.getDestination(),wbr.getDestination(),66.89,0.2);
	setDistance(wfr.getSource(),wbl.getSource(),wfr.getDestination(),wbl.getDestination(),66.89,0.2);

	dbody=40;
	setDistance(body.getSource(),wfl.getSource(),body.getDestination(),wfl.getDestination(),dbody,0.2);
	setDistance(body.getSource(),wfr.getSource(),body.getDestination(),wfr.getDestination(),dbody,0.2);
	setDistance(body.getSource(),wbl.getSource(),body.getDestination(),wbl.getDestination(),dbody,0.2);
	setDistance(body.getSource(),wbr.getSource(),body.getDestination(),wbr.getDestination(),dbody,0.2);
	
	// Sliding passes resolve the corrected destinations; any impact sets sol for the next
	// displace.
	for (int x=0;x<3;x++)
		{
		if (wfl.moveSlide(1).isImpact()) {sol=true;}
		if (wfr.moveSlide(1).isImpact()) {sol=true;}
		if (wbl.moveSlide(1).isImpact()) {sol=true;}
		if (wbr.moveSlide(1).isImpact()) {sol=true;}
		if (body.moveSlide(1).isImpact()) {sol=true;}
		}

	
	}
	
}
