/*
 * Simulates and draws a rope cast from an owner Unit. attach() works out two anchors from the
 * owner's sprite and starts a release countdown. When the countdown ends, dropToAnchor() gathers
 * every point at the second anchor and turns the simulation on. Each update() relaxes the chain
 * forward and backward and casts the tail in an arc until the chain settles. After that, the tail
 * either wanders around a pivot or, when the rope is hanging, the segments shrink and the chain
 * swings. paint() draws nothing until the countdown has ended and no refresh is pending.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * A chain of points hung from an owner Unit. update() keeps neighbouring points at most about
 * `segmentLength` apart, and the results are mirrored into drawPoints for paint().
 */
public final class Rope {
   /**
    * Restored by each drop; settling lowers it to 7, and active mode lowers it to 4 and then 2.
    */
   private static int defaultSegmentLength = 10;
   /**
    * 1 when the owner faces direction 0, otherwise -1; it mirrors x offsets into drawPoints.
    */
   private int direction = 1;
   /**
    * The constructor replaces this with 7 plus a ByteCodec.nextInt(4) draw, and every point array
    * is sized from it.
    */
   public byte pointCount = 9;
   public Unit owner;
   Point[] points;
   Point[] drawPoints;
   private Point[] anchors;
   /**
    * Zero keeps update() from running the chain simulation; only dropToAnchor raises it.
    */
   private int ticks = 0;
   int segmentLength = defaultSegmentLength;
   /**
    * The tail's vertical step while it is above the owner; it rises by 1 each time it is used, so
    * the tail first climbs and then falls.
    */
   private int dropOffset = -8;
   /**
    * 0 while the chain is still moving, 1 once a pass moves nothing; only reset() sets it back to
    * 0.
    */
   int state = 0;
   /**
    * -1 when idle; attach() sets it to 0 to start the countdown that ends in dropToAnchor().
    */
   int releaseTimer = -1;
   private int flashPeriod = 25;
   /**
    * Values above 0 enable swinging and the skill icon; attach() sets it to 0.
    */
   int targetId = -1;
   private int waitTicks;
   boolean active = false;
   boolean hanging = false;
   /**
    * While set, paint() draws nothing, and update() reattaches once the owner is in state 2 or 13.
    */
   boolean pendingRefresh = false;
   private boolean swinging = false;
   private Point[] hitMarks;
   /**
    * pivot is where the settled tail came to rest; pivotTarget is a random spot near it, and
    * pivotCurrent steps toward it one pixel at a time.
    */
   private Point pivot;
   private Point pivotTarget;
   private Point pivotCurrent;
   public static int[] colors = new int[]{12577266, 10341591};
   private int swingCount = 0;
   private int swingTimer = 0;
   /**
    * Cycles through 0 to 5 on each update; paint() uses frame / 3 to pick sprite frame 0 or 1.
    */
   private int frame = 0;

   public Rope() {
      this.pointCount = (byte)(7 + ByteCodec.nextInt(4));
      this.hitMarks = new Point[2];
      int i = 0;

      while(i < 2) {
         // An x of -10 marks a ring as unplaced; update() moves it onto the chain before growing
         // it.
         this.hitMarks[i] = new Point(-10, 0, i * 15);
         ++i;
      }

      this.anchors = new Point[2];
      this.anchors[0] = new Point();
      this.anchors[1] = new Point();
      this.points = new Point[this.pointCount];
      this.drawPoints = new Point[this.pointCount];
      i = 0;

      while(i < this.pointCount) {
         this.points[i] = new Point();
         this.drawPoints[i] = new Point();
         ++i;
      }

      this.pivot = new Point(0, 0, -1);
      this.pivotTarget = new Point(0, 0, -1);
      this.pivotCurrent = new Point();
   }

   /**
    * Point positions, segmentLength, targetId and the pivot are kept; setting ticks to 0 stops the
    * simulation until dropToAnchor().
    */
   public final void reset() {
      this.ticks = 0;
      this.state = 0;
      // Example: a draw of 2 gives -12, so the tail moves up 12, then 11, and so on, and stops
      // rising after twelve uses.
      this.dropOffset = -(10 + ByteCodec.nextInt(4));
      this.releaseTimer = -1;
      this.active = false;
      this.hanging = false;
      this.swinging = false;
   }

   /**
    * Anchors come from frames 3 and 14 of the owner's part 70 (or that part's parent) and are
    * scaled by Scaling.scale. The y lift of 5 * (factor - 1) is 0 at factor 1 and 5 at factor 2.
    */
   public final void attach(Unit owner) {
      this.owner = owner;
      if(owner.direction == 0) {
         this.direction = 1;
      } else {
         this.direction = -1;
      }

      // reset() clears releaseTimer to -1, so the countdown start of 0 must come after it.
      this.reset();
      this.releaseTimer = 0;
      this.targetId = 0;
      ItemData part;
      // When part 70 names a parent through parentId, the parent's sprite data is used.
      if((part = ItemCatalog.findPart(owner.templateId, 70)).parentId >= 0) {
         part = ItemCatalog.get(part.parentId);
      }

      // The resolved part must be a DrawableSprite, or the cast throws ClassCastException.
      DrawableSprite sprite = (DrawableSprite)part;
      FrameData leftFrame = ItemCatalog.frames[sprite.imageIds[3]];
      FrameData rightFrame = ItemCatalog.frames[sprite.imageIds[14]];
      int baseX = owner.x;
      int baseY = owner.y + owner.yOffset;
      this.anchors[0].x = baseX + sprite.offsetX[3] * Scaling.scale + leftFrame.anchorX * Scaling.scale;
      this.anchors[0].y = baseY + sprite.offsetY[3] * Scaling.scale - 5 * (Scaling.scale - 1);
      this.anchors[1].x = baseX + sprite.offsetX[14] * Scaling.scale + rightFrame.anchorX * Scaling.scale;
      this.anchors[1].y = baseY + sprite.offsetY[14] * Scaling.scale - 5 * (Scaling.scale - 1);
      // Makes update() reseed the pivot from the tail once the chain settles.
      this.pivot.value = -1;
      // Only the local player's rope triggers battle action 13.
      if(owner.id == HieuNguyen.player.id) {
         BattleScreen.getInstance();
         BattleScreen.performAction((byte)13);
      }

   }

   /**
    * Ends the release by restoring the default segment length, making ticks nonzero so update()
    * simulates, and stacking all points on anchor 1 for the relax passes and the tail arc to
    * spread out.
    */
   public final void dropToAnchor() {
      ++this.ticks;
      this.segmentLength = defaultSegmentLength;

      for(int i = 0; i < this.pointCount; ++i) {
         this.points[i].x = this.anchors[1].x;
         this.points[i].y = this.anchors[1].y;
      }

   }

   /**
    * anchor must be 0 or 1; anchor 1 sets the owner to state 13 and anchor 0 sets state 2.
    */
   public final void snapHeadToAnchor(int anchor) {
      this.points[0].x = this.anchors[anchor].x;
      this.points[0].y = this.anchors[anchor].y;
      if(anchor == 1) {
         this.owner.state = 13;
      } else {
         this.owner.state = 2;
      }

   }

   public final void update() {
      if(this.owner != null) {
         ++this.frame;
         if(this.frame >= 6) {
            this.frame = 0;
         }

         if(this.ticks != 0) {
            // Once settled, points 1 to pointCount - 3 sag by 6 each tick and the passes below
            // pull them back up, which keeps the chain slack.
            if(this.state == 1) {
               for(int i = 1; i < this.pointCount - 2; ++i) {
                  this.points[i].y += 6;
               }

               // With swingCount counted from 1: tick 1 shifts the points left by 6, ticks 5 to 7
               // shift them right by 6 each, ticks 8 to 14 rest, and from tick 15 swingTimer
               // counts down until the cycle restarts.
               if(this.swinging && this.targetId > 0) {
                  ++this.swingCount;
                  if(this.swingCount < 2) {
                     for(int i = 1; i < this.pointCount; ++i) {
                        this.points[i].x -= 6;
                     }
                  } else if(this.swingCount > 4 && this.swingCount < 8) {
                     for(int i = 1; i < this.pointCount; ++i) {
                        this.points[i].x += 6;
                     }
                  } else if(this.swingCount > 14) {
                     --this.swingTimer;
                     if(this.swingTimer < 0) {
                        this.swingCount = 0;
                        this.swingTimer = ByteCodec.nextInt(20);
                     }
                  }
               } else {
                  // Drawn again on every tick until swinging starts, so the pause after the first
                  // cycle is random.
                  this.swingTimer = ByteCodec.nextInt(20);
               }

               // Only the default length shrinks to 7, so a length that active mode has already
               // reduced is not raised back.
               if(this.segmentLength == defaultSegmentLength) {
                  this.segmentLength = 7;
               }
            }

            int moved = 0;
            int last = this.pointCount - 1;
            byte tailFactor = 1;
            // A hanging rope includes the tail in the forward pass; otherwise, once settled, the
            // tail is left to the pivot wander.
            if(this.hanging) {
               tailFactor = 0;
            }

            int i;
            int distance;
            int excess;
            // pull each point towards its predecessor until segments are no longer than segmentLength
            for(i = 1; i < this.pointCount - this.state * tailFactor; ++i) {
               // A segment up to segmentLength + 1 counts as fitting, so a one-pixel rounding error
               // does not keep `moved` set.
               if((distance = ByteCodec.distance(this.points[i].x, this.points[i].y, this.points[i - 1].x, this.points[i - 1].y)) > this.segmentLength + 1) {
                  moved = 1;
                  // Example: a 16-pixel gap with segmentLength 10 gives an excess of 6. That is
                  // how far the point is pulled toward its predecessor, split into x and y by the
                  // cos and sin of the angle and shifted right by 10 bits.
                  excess = distance - this.segmentLength;
                  int angle = ByteCodec.angle(this.points[i - 1].x - this.points[i].x, -(this.points[i - 1].y - this.points[i].y));
                  int stepX = excess * ByteCodec.cos(ByteCodec.normalizeAngle(angle)) >> 10;
                  // y is negated because the angle was taken with y flipped to point upward.
                  excess = -(excess * ByteCodec.sin(ByteCodec.normalizeAngle(angle))) >> 10;
                  this.points[i].x += stepX;
                  this.points[i].y += excess;
               }
            }

            // While the tail is above owner.y + yOffset + 5, it moves right by 10 and vertically
            // by dropOffset on each tick, tracing an arc.
            if(this.points[last].y < this.owner.y + this.owner.yOffset + 5) {
               this.points[last].x += 10;
               this.points[last].y += this.dropOffset;
               ++this.dropOffset;
            }

            // then pull each point towards its successor, walking back from the tail
            if(!this.hanging) {
               // The backward pass skips both the head and the tail, so the head stays pinned and
               // the tail keeps its arc or pivot position.
               for(i = last - 1; i > 0; --i) {
                  if((distance = ByteCodec.distance(this.points[i].x, this.points[i].y, this.points[i + 1].x, this.points[i + 1].y)) > this.segmentLength + 1) {
                     moved = 1;
                     int angle = ByteCodec.angle(this.points[i + 1].x - this.points[i].x, -(this.points[i + 1].y - this.points[i].y));
                     int stepX = (distance = distance - this.segmentLength) * ByteCodec.cos(ByteCodec.normalizeAngle(angle)) >> 10;
                     distance = -(distance * ByteCodec.sin(ByteCodec.normalizeAngle(angle))) >> 10;
                     this.points[i].x += stepX;
                     this.points[i].y += distance;
                  }
               }
            }

            if(moved == 0) {
               this.state = 1;
            }
         }

         // Every fourth frame the owner alternates between states 2 and 13; the drop happens on a
         // switch from 2 to 13 once more than 16 updates have passed.
         if(this.releaseTimer != -1) {
            ++this.releaseTimer;
            if(GameCanvas.frameCounter % 4 == 2) {
               if(this.owner.state == 2) {
                  this.owner.state = 13;
                  if(this.releaseTimer > 16) {
                     this.dropToAnchor();
                     this.releaseTimer = -1;
                  }
               } else {
                  this.owner.state = 2;
               }
            }
         }

         if(this.active) {
            // Every sixth frame the segments shorten by 1, stopping at 4, which reels the chain
            // in.
            if(this.segmentLength > 4 && GameCanvas.frameCounter % 6 == 3) {
               --this.segmentLength;
            }

            // For other players' ropes, the head alternates between the anchors every sixth frame,
            // which toggles the owner between states 13 and 2.
            if(!this.hanging && GameCanvas.frameCounter % 6 == 3 && this.owner != HieuNguyen.player) {
               if(this.owner.state == 2) {
                  this.snapHeadToAnchor(1);
               } else {
                  this.snapHeadToAnchor(0);
               }
            }

            // Once hanging and reeled in, the segments drop to 2; swinging starts when no two
            // neighbouring points differ by more than 1 in x, that is, when the chain hangs
            // straight.
            if(this.hanging && this.segmentLength <= 4) {
               this.segmentLength = 2;
               int slack = 0;
               if(!this.swinging) {
                  for(int i = 0; i < this.pointCount - 1; ++i) {
                     if(ByteCodec.abs(this.points[i + 1].x - this.points[i].x) > 1) {
                        ++slack;
                     }
                  }
               }

               if(slack == 0 && !this.swinging) {
                  this.pivot.value = -2;
                  this.swinging = true;
               }
            }
         }

         // The reattach waits for state 2 or 13 so that attach() recomputes the anchors in one of
         // those poses.
         if(this.pendingRefresh && (this.owner.state == 2 || this.owner.state == 13)) {
            this.attach(this.owner);
            this.pendingRefresh = false;
         }

         // The rings read drawPoints from the previous update, because drawPoints is refreshed at
         // the end of this method.
         if(this.state != 0) {
            for(int mark = 0; mark < 2; ++mark) {
               // A ring restarts at the chain's second-to-last point when its value has wrapped to
               // 0 or it was never placed.
               if(this.hitMarks[mark].value == 0 || this.hitMarks[mark].x == -10) {
                  this.hitMarks[mark].x = this.drawPoints[this.pointCount - 2].x;
                  this.hitMarks[mark].y = this.drawPoints[this.pointCount - 2].y;
               }

               if(this.active) {
                  this.hitMarks[mark].value += 2;
               } else {
                  ++this.hitMarks[mark].value;
               }

               // Example: when idle, a ring grows by 1 per tick and wraps once it passes 25; when
               // active, it grows by 2 and wraps once it passes 35.
               if(this.hitMarks[mark].value > this.flashPeriod + (this.active?10:0)) {
                  this.hitMarks[mark].value = 0;
               }
            }
         }

         if(!this.hanging && this.state == 1) {
            // On the first settled tick, pivot, target and current all start at the tail, so the
            // arrival check below picks the first target at once.
            if(this.pivot.value == -1) {
               Point pivot = this.pivot;
               Point target = this.pivotTarget;
               Point current = this.pivotCurrent;
               int tail = this.points[this.pointCount - 1].x;
               current.x = tail;
               target.x = tail;
               pivot.x = tail;
               tail = this.points[this.pointCount - 1].y;
               current.y = tail;
               target.y = tail;
               pivot.y = tail;
               this.pivot.value = 0;
               this.waitTicks = -1;
            }

            // dx and dy are measured before this frame's step, so arrival is detected on the frame
            // after the last step.
            int dx = this.pivotCurrent.x - this.pivotTarget.x;
            int dy = this.pivotCurrent.y - this.pivotTarget.y;
            if(this.waitTicks > 0) {
               --this.waitTicks;
            }

            // On odd frames the tail steps at most one pixel per axis, and the wait is ignored
            // while active.
            if((this.waitTicks <= 0 || this.active) && GameCanvas.frameCounter % 2 == 1) {
               if(ByteCodec.abs(dx) > 0) {
                  if(dx > 0) {
                     --this.pivotCurrent.x;
                  } else {
                     ++this.pivotCurrent.x;
                  }

                  this.points[this.pointCount - 1].x = this.pivotCurrent.x;
               }

               if(ByteCodec.abs(dy) > 0) {
                  if(dy > 0) {
                     --this.pivotCurrent.y;
                  } else {
                     ++this.pivotCurrent.y;
                  }

                  this.points[this.pointCount - 1].y = this.pivotCurrent.y;
               }
            }

            // target reached: wait a while, then pick a new random target near the pivot
            if(ByteCodec.abs(dx) <= 0 && ByteCodec.abs(dy) <= 0) {
               // Example: draws of 40, 5 and 2 give a 90-tick wait and a target at (pivot.x + 5,
               // pivot.y + 2).
               this.waitTicks = 50 + ByteCodec.nextInt(100);
               this.pivotTarget.x = this.pivot.x + 10 - ByteCodec.nextInt(20);
               this.pivotTarget.y = this.pivot.y + ByteCodec.nextInt(6);
            }
         }

         if(this.owner.direction == 0) {
            this.direction = 1;
         } else {
            this.direction = -1;
         }

         // Mirrors each x about owner.x: with owner.x at 100 and direction -1, a point at 112 is
         // drawn at 88.
         for(int i = 0; i < this.pointCount; ++i) {
            int offset = this.points[i].x - this.owner.x;
            // The second-to-last point only moves when it is off by more than 1 pixel, so the
            // banner and rings drawn there do not jitter.
            if(i != this.pointCount - 2 || ByteCodec.abs(this.drawPoints[i].x - (this.owner.x + this.direction * offset)) > 1) {
               this.drawPoints[i].x = this.owner.x + this.direction * offset;
            }

            this.drawPoints[i].y = this.points[i].y;
         }

      }
   }

   /**
    * Nothing is drawn during the release countdown or while a refresh is pending.
    */
   public final void paint(Graphics g) {
      if(!this.pendingRefresh && this.releaseTimer == -1) {
         int i;
         // This translate must be undone at the end; both checks read Scaling.scale, so the scale
         // must not change in between.
         if(Scaling.scale > 1) {
            g.translate(0, this.owner.y);
         }

         // Rings are drawn only when the chain is settled and not hanging, and the first ring's x
         // is positive and within the camera's horizontal view.
         if(this.state != 0 && !this.hanging && this.hitMarks[0].x > 0 && this.hitMarks[0].x > Camera.getInstance().offsetX && this.hitMarks[0].x < Camera.getInstance().offsetX + GameCanvas.screenWidth) {
            g.setColor(colors[Canvas2.colorMode]);

            for(i = 0; i < 2; ++i) {
               // Each ring is value wide and value / 2 tall, centred on its point: a value of 20
               // gives a 20 by 10 box at x - 10, y - 5.
               g.drawRoundRect(this.hitMarks[i].x - this.hitMarks[i].value / 2, this.hitMarks[i].y - this.hitMarks[i].value / 4, this.hitMarks[i].value, this.hitMarks[i].value / 2, this.hitMarks[i].value, this.hitMarks[i].value);
            }
         }

         g.setColor(8685448);
         if(this.drawPoints[0].x > Camera.getInstance().offsetX && this.drawPoints[0].x < Camera.getInstance().offsetX + GameCanvas.screenWidth || this.drawPoints[this.pointCount - 1].x > Camera.getInstance().offsetX && this.drawPoints[this.pointCount - 1].x < Camera.getInstance().offsetX + GameCanvas.screenWidth) {
            // A settled chain leaves out its last segment, and each segment is drawn only while
            // its i + 1 end is above owner.y + yOffset + 20.
            for(i = 0; i < this.pointCount - 1 - this.state; ++i) {
               if(this.drawPoints[i + 1].y < this.owner.y + this.owner.yOffset + 20) {
                  g.drawLine(this.drawPoints[i].x, this.drawPoints[i].y, this.drawPoints[i + 1].x, this.drawPoints[i + 1].y);
               }
            }

            // Before settling, OverlayRenderer marks the tail while it is above owner.y + yOffset
            // + 10.
            if(this.state == 0 && this.drawPoints[this.pointCount - 1].y < this.owner.y + this.owner.yOffset + 10) {
               OverlayRenderer.render(this.drawPoints[this.pointCount - 1].x, this.drawPoints[this.pointCount - 1].y, 2, 2, 0, g);
            }

            int headX = this.drawPoints[this.pointCount - 2].x;
            int headY = this.drawPoints[this.pointCount - 2].y;
            // Anchor 3 is HCENTER | VCENTER, so the banner is centred on the second-to-last point.
            g.drawImage(CastScreen.getInstance().bannerImage, headX, headY, 3);
            if(this.hanging && this.targetId > 0) {
               int spriteFrame = 0 + this.frame / 3;
               headX = this.drawPoints[this.pointCount - 2].x + 2;
               headY = this.drawPoints[this.pointCount - 2].y + 4;
               CastScreen.getInstance().spriteSheet.drawFrame(spriteFrame, headX, headY, 0, 24, g);
               Skill skill;
               // The skill icon blinks above the owner, shown when frameCounter % 10 is 6 to 9; a
               // null lookup draws nothing.
               if(GameCanvas.frameCounter % 10 > 5 && (skill = (Skill)ItemCatalog.get((short)this.targetId)) != null) {
                  skill.drawAt(g, this.owner.x * Scaling.scale, this.owner.y - 55 * Scaling.scale, 3);
               }
            }
         }

         if(Scaling.scale > 1) {
            g.translate(0, -this.owner.y);
         }

      }
   }
}
