/*
 * Holds the position, animation and gameplay state of one on-screen entity and moves it through a
 * per-tick state machine. setMap binds it to a Backdrop, which turns sprite and animation ids into
 * indices and supplies frame counts, frame lookup, hit boxes and drawing; reset then restores the
 * start values and picks the first animation. Each update advances the frame counters through
 * backdrop.frameAt and, when an animation ends, changes state and anim according to kind and
 * spriteId. getBounds, getWidth and getHeight report collision boxes and paint draws through the
 * backdrop, so setMap has to run before any of these. getBounds writes into the one shared bounds
 * array and returns it.
 */
import javax.microedition.lcdui.Graphics;

public class Actor
{
  /**
   * Set by setMap and cleared by release; setAnim, getBounds and paint dereference it without a
   * null check.
   */
  Backdrop backdrop;
  /**
   * Result of backdrop.findSprite(spriteId); together with animIndex and tick it is passed to
   * every backdrop lookup.
   */
  private int spriteIndex;
  private int animIndex;
  /**
   * Index of box 51 in the current frame, cached by getWidth and getHeight; -1 when the frame has
   * no such box.
   */
  private int boxIndex;
  /**
   * Holds x, y, width and height in that order. getBounds overwrites and returns this same array,
   * so a caller that keeps the result sees it change on the next call.
   */
  public int[] bounds;
  public short triggerId = -1;
  public byte kind = -1;
  public byte facing = 1;
  public byte phase = 0;
  public byte state = 0;
  public int posX = -1;
  public int posY = -1;
  public int offsetY = 0;
  public int offsetX = 0;
  public int topHeight = 0;
  public int prevX = -1;
  public int prevY = -1;
  public int wait = 0;
  public byte mask = 15;
  public byte direction = 0;
  /**
   * Ticks since the current animation started; update turns it into a frame index in tick through
   * backdrop.frameAt.
   */
  public short frameTick = 0;
  /**
   * Frame total of the current animation; update treats tick >= frameCount - 1 as the end of the
   * animation.
   */
  public int frameCount = 0;
  public short tick = 0;
  public int anim = 0;
  public short spriteId = 0;
  public byte delay = 0;
  public byte count = 0;
  /**
   * Copied into zOrder when a state 9 animation ends for sprites other than 0 and 9.
   */
  public int nextZ = -1;
  public int zOrder = 0;
  /**
   * Loaded into countdown when a state 7 or 17 animation ends in the generic branch of update.
   */
  public byte idleTime = 10;
  /**
   * For kinds 6 and 7, a positive value stops both update and paint; state 26 waits for it to
   * reach 0.
   */
  public byte countdown = 0;
  public byte altFrame = 0;
  public int startX = -1;
  public int startY = -1;
  public int startHeight = 0;
  public int frameBase = -1;
  public byte startDirection = 2;
  public short homeGroup = -1;
  public byte startState = 0;
  public boolean active = false;
  public boolean chaining = false;
  public boolean pending = false;
  public boolean flipped = false;
  public boolean upgraded = false;
  public boolean paused = false;
  public boolean still = false;
  public byte mode;
  public byte subtype = 5;
  public byte limit = 5;
  public int target = -1;
  public boolean dead = false;
  public boolean canMove = true;
  public byte lastDir = -1;
  public int anchor = -1;
  public int rowIndex = -1;
  public byte bonus = 0;
  public byte power = 0;
  public short score = 0;
  public byte rank = 0;
  public byte cooldown = 0;
  public byte energy = 0;
  public byte choice = -1;
  public Transition shape = new Transition();
  public short group = -1;
  public int health = -1;
  public int maxHealth = -1;
  /**
   * Counts updates since setAnim, separately from tick. It drives the state 14 and 15 thresholds
   * and the kind 0 state 4 release, and for sprite 217 it is also the effect frame passed to
   * drawEffect.
   */
  public byte frame;
  /**
   * Number of frames state 15 waits before moving to state 16.
   */
  public byte patience;
  /**
   * When zero, sprites 128 and 205 go idle at the end of their animation; otherwise they loop it.
   */
  public short hitCount;
  /**
   * Nineteen entries, refilled with -1 here and 0 in slotValues by the constructor and by reset.
   */
  public byte[] slotStates;
  public short[] slotValues;
  public boolean ready;
  public byte[] slotIds;
  public byte level = 1;
  public short attackPower;
  public short defensePower;
  public byte specialChance;
  public byte dodgeChance;
  public boolean locked;
  public int counter;
  public boolean blinking = false;
  public short cycle;
  public short cycleAnim;
  public boolean grounded = false;
  public Command item;
  public int spawnX;
  public int spawnY;
  public byte bounce;
  public int gravity;
  public byte solid;
  public byte specialFlag;

  /**
   * The backdrop is not set here, so setMap must run before the actor is animated, measured or
   * painted.
   */
  public Actor(short spriteId) {
    this.spriteId = spriteId;
    this.bounds = new int[4];
    this.slotIds = new byte[6];

    this.slotStates = new byte[19];
    this.slotValues = new short[19];
    // Fills all 19 entries, from index 18 down to 0.
    for (int i = 18; i >= 0; i--)
    {
      this.slotStates[i] = -1;

      this.slotValues[i] = 0;
    }

    this.active = true;
    this.ready = true;
  }

  public void release()
  {
    // After release, getBounds and reset throw NullPointerException because they write into bounds
    // and the slot arrays.
    this.backdrop = null;
    this.bounds = null;
    this.slotIds = null;

    this.slotStates = null;
    this.slotValues = null;
    this.item = null;
  }

  public void setMap(Backdrop map) {
    this.backdrop = map;
    // With spriteId -1 only the backdrop is stored and reset is not run, so the actor keeps its
    // constructor values.
    if (this.spriteId == -1) return;

    // The sprite index has to be resolved before reset, because reset calls setAnim, which looks
    // up the animation in this sprite.
    this.spriteIndex = this.backdrop.findSprite(this.spriteId);

    reset();
  }

  public void setAnim(int anim) {
    // Requesting the current anim does nothing and does not restart it; to force a restart, set
    // anim to another value first, as reset does with -1.
    if (this.anim == anim) {
      return;
    }
    this.frame = 0;
    this.anim = anim;
    this.frameTick = 0;
    this.tick = 0;
    this.animIndex = this.backdrop.findAnim(this.spriteIndex, this.anim);
    this.frameCount = this.backdrop.frameCount(this.spriteIndex, this.animIndex);
  }

  // Box id 51 uses fixed sizes for several kinds and sprites; other boxes come from the frame data.
  public int[] getBounds(int boxId)
  {
    // Kind 10 keeps the width and height already stored in bounds and only re-anchors the box
    // bottom-centre on posX/posY: with posX 100 and width 20, x becomes 90.
    if (this.kind == 10) {
      this.bounds[0] = (this.posX - (this.bounds[2] >> 1));
      this.bounds[1] = (this.posY - this.bounds[3]);
      return this.bounds;
    }
    // The fixed boxes below are all relative to posX/posY and ignore the current frame. The
    // direction cases 0/2 and 1/3 swap a 16x32 box for a 32x16 one.
    if (boxId == 51) {
      if (this.kind == 12) {
        this.bounds[0] = (this.posX - 16);
        this.bounds[1] = (this.posY - 8);
        this.bounds[2] = 32;
        this.bounds[3] = 8;
        return this.bounds;
      }if (this.spriteId == 70) {
        this.bounds[0] = (this.posX - 16);
        this.bounds[1] = (this.posY - 32);
        this.bounds[2] = 32;
        this.bounds[3] = 32;
        return this.bounds;
      }if ((this.spriteId == 21) || (this.spriteId == 22) || (this.spriteId == 35))
      {
        // A direction outside 0 to 3 leaves the array exactly as the previous call left it.
        switch (this.direction) {
        case 0:
        case 2:
          this.bounds[0] = (this.posX - 8);
          this.bounds[1] = (this.posY - 16);
          this.bounds[2] = 16;
          this.bounds[3] = 32;
          break;
        case 1:
        case 3:
          this.bounds[0] = (this.posX - 16);
          this.bounds[1] = (this.posY - 8);
          this.bounds[2] = 32;
          this.bounds[3] = 16;
        }

        return this.bounds;
      }if (this.spriteId == 92) {
        // Outside state 2 the box is not recomputed, so the array keeps its previous contents.
        if (this.state == 2) {
          this.bounds[0] = (this.posX - 16);
          this.bounds[1] = (this.posY - 16);
          this.bounds[2] = 32;
          this.bounds[3] = 16;
        }
        return this.bounds;
      }
      if (this.spriteId == 97) {
        this.bounds[0] = (this.posX - 16);
        this.bounds[1] = (this.posY - 64);
        this.bounds[2] = 32;
        this.bounds[3] = 64;
        return this.bounds;
      }
      if ((this.spriteId == 51) || (this.spriteId == 200)) {
        this.bounds[0] = (this.posX - 20);
        this.bounds[1] = (this.posY - 12);
        this.bounds[2] = 40;
        this.bounds[3] = 12;
        return this.bounds;
      }
      if (this.spriteId == 43) {
        this.bounds[0] = (this.posX - 15);
        this.bounds[1] = (this.posY - 18);
        this.bounds[2] = 30;
        this.bounds[3] = 18;
        return this.bounds;
      }if (this.spriteId == 8) {
        this.bounds[0] = (this.posX - 36);
        this.bounds[1] = (this.posY - 30);
        this.bounds[2] = 72;
        this.bounds[3] = 30;
        return this.bounds;
      }
      if (this.spriteId == 6) {
        // The state 1 box is 40 wide but starts only 10 left of posX, so it reaches 30 pixels to
        // the right.
        if (this.state == 1) {
          this.bounds[0] = (this.posX - 10);
          this.bounds[1] = (this.posY - 14);
          this.bounds[2] = 40;
          this.bounds[3] = 16;
        }
        else {
          this.bounds[0] = (this.posX - 12);
          this.bounds[1] = (this.posY - 8);
          this.bounds[2] = 24;
          this.bounds[3] = 16;
        }return this.bounds;
      }if (this.spriteId == 94) {
        // In any other state, sprite 94 skips the else branch and falls through to the frame-data
        // lookup at the end.
        if (this.state == 1) {
          this.bounds[0] = (this.posX - 32);
          this.bounds[1] = (this.posY - 16);
          this.bounds[2] = 64;
          this.bounds[3] = 16;
          return this.bounds;
        }

      }
      else {
        // This branch covers every sprite except 94.
        if (this.spriteId == 110) {
          this.bounds[0] = (this.posX - 16);
          this.bounds[1] = (this.posY - 20);
          this.bounds[2] = 32;
          this.bounds[3] = 20;
          return this.bounds;
        }
        if ((this.spriteId == 111) || (this.spriteId == 112)) {
          this.bounds[0] = (this.posX - 4);
          this.bounds[1] = (this.posY - 4);
          this.bounds[2] = 8;
          this.bounds[3] = 8;
          return this.bounds;
        }if (this.spriteId == 113) {
          this.bounds[0] = (this.posX - 12);
          this.bounds[1] = (this.posY - 12);
          this.bounds[2] = 24;
          this.bounds[3] = 24;
          return this.bounds;
        }if (this.spriteId != 117)
        {
          if (this.spriteId == 118) {
            this.bounds[0] = (this.posX - 12);
            this.bounds[1] = (this.posY - 12);
            this.bounds[2] = 24;
            this.bounds[3] = 24;
            return this.bounds;
          }if (this.spriteId == 120) {
            this.bounds[0] = (this.posX - 18);
            this.bounds[1] = (this.posY - 18);
            this.bounds[2] = 36;
            this.bounds[3] = 36;
            return this.bounds;
          }if (this.spriteId != 121)
          {
            if (this.spriteId == 124) {
              this.bounds[0] = (this.posX - 14);
              this.bounds[1] = (this.posY - 20);
              this.bounds[2] = 28;
              this.bounds[3] = 28;
              return this.bounds;
            }if (this.spriteId == 125) {
              this.bounds[0] = (this.posX - 14);
              this.bounds[1] = (this.posY - 20);
              this.bounds[2] = 28;
              this.bounds[3] = 28;
              return this.bounds;
            }if (this.spriteId == 126) {
              this.bounds[0] = (this.posX - 32);
              this.bounds[1] = (this.posY - 32);
              this.bounds[2] = 64;
              this.bounds[3] = 64;
              return this.bounds;
            }if (this.spriteId == 127) {
              this.bounds[0] = (this.posX - 14);
              this.bounds[1] = (this.posY - 20);
              this.bounds[2] = 28;
              this.bounds[3] = 28;
              return this.bounds;
            }if ((this.spriteId == 214) || (this.spriteId == 215) || (this.spriteId == 218) || (this.spriteId == 216))
            {
              this.bounds[0] = (this.posX - 16);
              this.bounds[1] = (this.posY - 16);
              this.bounds[2] = 32;
              this.bounds[3] = 32;
              return this.bounds;
            }if ((this.spriteId == 130) || (this.spriteId == 131) || (this.spriteId == 132))
            {
              this.bounds[0] = (this.posX - 24);
              this.bounds[1] = (this.posY - 32);
              this.bounds[2] = 48;
              this.bounds[3] = 32;
              return this.bounds;
            }if (this.spriteId == 152) {
              this.bounds[0] = (this.posX - 18);
              this.bounds[1] = (this.posY - 16);
              this.bounds[2] = 36;
              this.bounds[3] = 32;
              return this.bounds;
            }if (this.spriteId == 133) {
              this.bounds[0] = (this.posX - 55);
              this.bounds[1] = (this.posY - 50);
              this.bounds[2] = 110;
              this.bounds[3] = 50;
              return this.bounds;
            }if (this.spriteId == 83) {
              this.bounds[0] = (this.posX - 16);
              this.bounds[1] = (this.posY - 32);
              this.bounds[2] = 32;
              this.bounds[3] = 32;
              return this.bounds;
            }

            // Any other sprite gets a 16x16 box centred on posX/posY.
            this.bounds[0] = (this.posX - 8);
            this.bounds[1] = (this.posY - 8);
            this.bounds[2] = 16;
            this.bounds[3] = 16;
            return this.bounds;
          }
        }
      }
    }

    // Returns null when the current frame has no box with this id, and in that case bounds is left
    // unchanged.
    int i = this.backdrop.findBox(this.spriteIndex, this.animIndex, this.tick, boxId);

    if (i == -1) {
      return null;
    }

    this.bounds[0] = (this.posX + this.backdrop.boxX(this.spriteIndex, this.animIndex, this.tick, i));
    this.bounds[1] = (this.posY + this.backdrop.boxY(this.spriteIndex, this.animIndex, this.tick, i));
    this.bounds[2] = this.backdrop.boxWidth(this.spriteIndex, this.animIndex, this.tick, i);
    this.bounds[3] = this.backdrop.boxHeight(this.spriteIndex, this.animIndex, this.tick, i);
    // When either size is zero, the offsets are treated as a bottom-centre anchor: x moves left by
    // half the width and y moves up by the height. For example, width 0 and height 12 moves only
    // y, by 12.
    if ((this.bounds[2] == 0) || (this.bounds[3] == 0)) {
      this.bounds[0] -= (this.bounds[2] >> 1);
      this.bounds[1] -= this.bounds[3];
    }
    return this.bounds;
  }

  public int getWidth()
  {
    // Kind 10 returns the width stored in bounds without looking at frame data.
    if (this.kind == 10) {
      return this.bounds[2];
    }
    // Sprite 0 and kind 2 report 16. Other actors read box 51 from the current frame, not the
    // fixed sizes that getBounds uses for box 51, and get 0 when the frame has none.
    if ((this.spriteId != 0) && (this.kind != 2)) {
      this.boxIndex = this.backdrop.findBox(this.spriteIndex, this.animIndex, this.tick, 51);

      if (this.boxIndex != -1) {
        return this.backdrop.boxWidth(this.spriteIndex, this.animIndex, this.tick, this.boxIndex);
      }return 0;
    }
    return 16;
  }

  public int getHeight()
  {
    if (this.kind == 10) {
      return this.bounds[3];
    }
    // The same as getWidth, except that kind 3 also reports 16.
    if ((this.spriteId != 0) && (this.kind != 3) && (this.kind != 2)) {
      this.boxIndex = this.backdrop.findBox(this.spriteIndex, this.animIndex, this.tick, 51);

      if (this.boxIndex != -1) {
        return this.backdrop.boxHeight(this.spriteIndex, this.animIndex, this.tick, this.boxIndex);
      }return 0;
    }
    return 16;
  }

  public void paint(Graphics g, int camX, int camY)
  {
    int radius = 0;

    int lift = 0;
    // Kind 10 is never drawn, and kinds 6 and 7 are hidden while countdown is positive.
    if (this.kind == 10) {
      return;
    }if (((this.kind == 6) || (this.kind == 7)) && (this.countdown > 0))
    {
      return;
    }

    // Sprite 133 gets a filled 120x30 ellipse, horizontally centred, whose bottom edge sits at the
    // drawn position; it is drawn before the sprite frame, which lands on top of it.
    if (this.spriteId == 133) {
      // The clip is widened to a 360x360 area from the origin before this custom drawing, and it
      // stays that way for the drawFrame call below.
      g.setClip(0, 0, 360, 360);
      g.setColor(0);

      int width = 120;
      int height = 30;
      g.fillArc(this.posX - camX - this.offsetX - (width >> 1), this.posY - this.offsetY - camY - height, width, height, 0, 360);
    }
    else if (this.spriteId == 217) {
      if (getBounds(50) != null) {
        g.setClip(0, 0, 360, 360);
        // The effect is centred on box 50 of the current frame and uses frame as the effect frame,
        // which update advances only up to 11 or 4 for this sprite.
        RandomSource.drawEffect(g, this.bounds[0] - camX + (this.bounds[2] >> 1), 0, this.bounds[1] - camY + (this.bounds[3] >> 1), this.frame);
      }

    }
    else if (this.spriteId == 9) {
      if (this.state == 30) {
        if (getBounds(50) != null) {
          g.setClip(0, 0, 360, 360);
          RandomSource.drawEffect(g, this.bounds[0] - camX + (this.bounds[2] >> 1), 0, this.bounds[1] - camY + (this.bounds[3] >> 1), 4);
        }

      }
      else if ((this.state == 31) && (this.frameTick >= 34) && (this.frameTick <= 64))
      {
        if ((this.frameTick >= 34) && (this.frameTick <= 50)) {
          // Between ticks 34 and 50 the radius grows by two every two ticks, dropping one pixel on
          // odd offsets: tick 37 gives 8 + 2 - 1 = 9 and tick 38 gives 12, up to 24 at tick 50.
          radius = 8 + (this.frameTick - 34 & 0xFFFFFFFE) - (this.frameTick - 34 & 0x1);
        }
        else if ((this.frameTick >= 50) && (this.frameTick <= 56)) {
          // Ticks 51 to 56 alternate between 24 and 25; from tick 57 the radius stays at 24.
          radius = 24 + (this.frameTick & 0x1);
        }
        else {
          radius = 24;
        }
        if ((this.frameTick >= 56) && (this.frameTick <= 64)) {
          // From tick 56 the circles rise by 8 pixels per tick, so tick 56 lifts them 8 and tick
          // 64 lifts them 72.
          lift = this.frameTick - 55 << 3;

        }

        g.setClip(0, 0, 360, 360);
        g.setColor(16295936);

        radius += 2;
        // The circles are centred 28 pixels above posY. There is an outline at radius + 2, then
        // filled discs at radius, radius - 2, -3, -4 and -5, so each later colour forms a smaller
        // core.
        g.drawArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, (radius << 1) - 1, (radius << 1) - 1, 0, 360);

        radius -= 2;
        g.fillArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, radius << 1, radius << 1, 0, 360);

        g.setColor(16304152);
        radius -= 2;
        g.fillArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, radius << 1, radius << 1, 0, 360);

        g.setColor(16312376);
        radius--;
        g.fillArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, radius << 1, radius << 1, 0, 360);

        g.setColor(16316536);
        radius--;
        g.fillArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, radius << 1, radius << 1, 0, 360);

        g.setColor(16777215);
        radius--;
        g.fillArc(this.posX - camX - radius, this.posY - camY - 28 - radius - lift, radius << 1, radius << 1, 0, 360);
      }

    }

    // The sprite frame is drawn only when state is non-zero, or for kind 9 actors without a
    // trigger, so other actors in state 0 are invisible even when the custom drawing above ran.
    if ((this.state != 0) || ((this.kind == 9) && (this.triggerId == -1)))
      this.backdrop.drawFrame(g, this.posX - camX - this.offsetX, this.posY - this.offsetY - camY, this.spriteIndex, this.animIndex, this.tick);
  }

  public void setSprite(short spriteId) {
    // This bypasses setAnim, so frame, frameTick and tick keep their old values. Without a
    // backdrop only the id changes, and the indices are resolved by the next setMap.
    this.spriteId = spriteId;
    this.anim = 0;
    if (this.backdrop != null) {
      this.spriteIndex = this.backdrop.findSprite(spriteId);
      this.animIndex = this.backdrop.findAnim(this.spriteIndex, this.anim);
      this.frameCount = this.backdrop.frameCount(this.spriteIndex, this.animIndex);
    }
    this.offsetY = 0;
  }

  /**
   * Puts the actor back at its start position and initial state. The order below matters: stats
   * are computed first, kind may then change from 9 to 5, and the starting animation is chosen
   * from the resulting kind and startState.
   */
  public void reset() {
    this.posX = this.startX;
    this.posY = this.startY;
    this.offsetY = this.startHeight;
    this.offsetX = 0;
    // Setting the previous position equal to the current one makes the next update report still
    // unless the actor has moved in between.
    this.prevX = this.posX;
    this.prevY = this.posY;

    GameRules.computeStats(this);

    // Sprite 0 keeps its current health across a reset; every other sprite is refilled from
    // maxHealth.
    if (this.spriteId != 0) {
      this.health = this.maxHealth;
    }
    this.group = this.homeGroup;
    this.direction = this.startDirection;
    this.countdown = 0;
    this.hitCount = 0;

    // Untriggered kind 9 and kind 5 actors start in state 1, except sprites 180 to 184, which keep
    // their configured startState.
    if (((this.kind == 9) || (this.kind == 5)) && (this.triggerId == -1)) {
      if ((this.spriteId < 180) || (this.spriteId > 184))
        this.startState = 1;
    }
    // Kind 9 actors with a trigger become kind 5, except for the listed sprites. The startState
    // check above has already run with the old kind.
    if ((this.kind == 9) && (this.spriteId != 167) && (this.spriteId != 95) && (this.spriteId != 99) && (this.spriteId != 160) && (this.triggerId != -1))
    {
      this.kind = 5;
    }
    this.state = this.startState;
    // frameFor reads kind, direction and mode, so those have to be final before this line.
    if ((this.kind != 10) && (this.spriteId != 187)) {
      this.frameBase = frameFor(this.startState);

      // Changing anim first makes setAnim restart the animation and look it up, even when it is
      // the one already set (a new actor starts with anim 0).
      this.anim = -1;
      setAnim(this.frameBase);
    }

    // choice becomes 0 when the stage has a pending entry for this trigger and 1 when it has a
    // ready one; otherwise it keeps its earlier value.
    if ((this.kind == 3) || (this.spriteId == 152)) {
      if (GameRules.hasPending(BattleScreen.stage, this.triggerId)) {
        this.choice = 0;
      }
      else if (GameRules.hasReady(BattleScreen.stage, this.triggerId)) {
        this.choice = 1;
      }
    }
    this.locked = false;
    this.counter = 0;
    // Clears all 19 slot entries, just as the constructor does.
    for (int i = 18; i >= 0; i--) {
      this.slotStates[i] = -1;
      this.slotValues[i] = 0;
    }
  }

  /**
   * Maps a state id to an animation id. States 8 and 9 use their own blocks offset by direction.
   * Most other states use blocks of four per state: state 3 with direction 2 gives 1 + 4 + 2 = 7.
   */
  private int frameFor(int stateId) {
    // State 0 maps to anim 0 for every sprite and kind.
    if (stateId == 0) {
      return 0;
    }
    if (stateId == 1) {
      if (this.kind == 3) {
        if (this.spriteId == 6) {
          return 34;
        }
        return 3;
      }

      if (this.spriteId == 160) {
        return 2;
      }
      return 1;
    }
    // State 8 uses anims 21 to 24 and state 9 uses 28 to 31; direction 3 in state 8 gives 24.
    if (stateId == 8)
      return 21 + this.direction;
    if (stateId == 9) {
      return 28 + this.direction;
    }
    // These sprites use anim 1 for every state from 2 upward, ignoring direction.
    if ((this.spriteId == 133) || (this.spriteId == 51) || (this.spriteId == 200) || (this.spriteId == 98) || (this.spriteId == 5) || (this.spriteId == 117))
    {
      return 1;
    }
    if ((this.spriteId >= 130) && (this.spriteId <= 132))
    {
      // Sprites 130 to 132 choose anim 1 or 2 from mode alone.
      if (this.mode == 0) {
        return 1;
      }
      return 2;
    }if (this.spriteId == 43) {
      return 0;
    }
    if ((this.spriteId == 31) || (this.spriteId == 32) || (this.spriteId == 33) || (this.spriteId == 510))
    {
      return 1;
    }

    // State 2 gives 1 + direction, the same anim that update picks when it returns an actor to
    // state 2.
    return 1 + (stateId - 2 << 2) + this.direction;
  }

  /**
   * Runs once per game tick. It refreshes the still flag, advances the frame counters and, when an
   * animation reaches its last frame, switches state according to the sprite.
   */
  public void update() { if (this.kind == 10) {
      // Kind 10 actors are never animated.
      return;
    }
    if (this.spriteId != 120) {
      // still is true when the position did not change since the last tick. Sprite 120 never
      // updates it.
      if ((this.posX == this.prevX) && (this.posY == this.prevY)) {
        this.still = true;
      }
      else {
        this.still = false;
      }
      this.prevX = this.posX;
      this.prevY = this.posY;
    }

    // Kinds 6 and 7 freeze completely while countdown is positive; other kinds advance on every
    // tick.
    if (((this.kind != 6) && (this.kind != 7)) || (this.countdown <= 0)) {
      // State 26 adds no frames. It holds until countdown is 0 and then starts state 18 with anim
      // 37 + direction.
      if (this.state == 26) {
        if (this.countdown == 0) {
          this.state = 18;
          setAnim(37 + this.direction);
        }
        return;
      }
      // frameTick grows on each tick, and the actual frame is derived from it further down.
      this.frameTick = (short)(this.frameTick + 1);
      // Sprite 217 counts frame only as far as its effect needs: subtype 4 runs to 11 and then
      // goes idle in state 0, and other subtypes stop at 4.
      if (this.spriteId == 217) {
        if (this.subtype == 4) {
          if (this.frame < 11) {
            this.frame = (byte)(this.frame + 1);
            if (this.frame == 11) {
              setAnim(0);
              this.state = 0;
            } } } else if (this.frame < 4) {
          this.frame = (byte)(this.frame + 1);
        }
      }
      else {
        this.frame = (byte)(this.frame + 1);
      }
      this.tick = this.backdrop.frameAt(this.spriteIndex, this.animIndex, this.frameTick);

      // This is checked before the end-of-animation test, so state 4 can end mid-animation. With
      // speedBonus[0] at 3, the release happens once frame passes 12.
      if ((this.kind == 0) && (this.state == 4) && (this.frame > 15 - Globals.speedBonus[0])) {
        this.state = 2;
        Globals.released = true;
        setAnim(1 + this.direction);
      }

      // Resetting frameTick and tick to 0 in the branches below makes the same animation loop.
      // Branches that change neither state nor counters keep the actor on this path every tick.
      if (this.tick >= this.frameCount - 1) {
        if (this.state == 1) {
          // For these sprites the state 1 animation plays once and then the actor goes idle in
          // state 0.
          if ((this.spriteId == 114) || (this.spriteId == 115) || (this.spriteId == 124) || (this.spriteId == 126) || (this.spriteId == 205) || (this.spriteId == 214) || (this.spriteId == 215) || (this.spriteId == 216) || (this.spriteId == 218) || (this.spriteId == 123) || (this.spriteId == 116) || (this.spriteId == 122))
          {
            setAnim(0);
            this.state = 0; } else {
            if (this.spriteId == 125) {
              setAnim(10);
              this.state = 2;
            } else if (this.spriteId == 127) {
              setAnim(25);
              this.state = 2;
            } else if (this.spriteId == 128) {
              // Sprite 128 stops only when it has no hits counted. It drops to state 0 without
              // changing anim, otherwise the animation replays.
              if (this.hitCount == 0) {
                this.state = 0;
              } else {
                this.frameTick = 0;
                this.tick = 0;
              }
            } else if (this.spriteId == 28) {
              setAnim(1 + this.direction);
              this.state = 2;
            }
            else {
              this.frameTick = 0;
              this.tick = 0;
            } }
        } else if (this.state == 2)
        {
          // In state 2, only this default branch also resets frame, so frame counts updates within
          // one loop of the animation.
          if (this.spriteId == 160) {
            setAnim(2);
            this.state = 1;
          } else if ((this.kind == 7) || (this.kind == 6)) {
            setAnim(0);
            this.state = 0;
          }
          else if (this.spriteId == 205) {
            if (this.hitCount == 0) {
              this.state = 0;
            } else {
              this.frameTick = 0;
              this.tick = 0;
            }
          } else if (this.spriteId == 219) {
            setAnim(0);
            this.state = 0;
          }
          else {
            this.frameTick = 0;
            this.frame = 0;
            this.tick = 0;
          } } else if (this.state == 3)
        {
          // For sprite 9, each completed loop of state 3 clears BattleScreen.busy.
          if (this.spriteId == 94) {
            this.state = 2;
            setAnim(3);
          } else {
            this.frameTick = 0;
            this.tick = 0;

            if (this.spriteId == 9)
              BattleScreen.busy = false; 
          }
        } else if ((this.state != 7) && (this.state != 17)) {
          if (this.state == 24) {
            // Only sprites 31 to 33 leave state 24: anim 9 leads to state 3 and anim 10 leads to
            // state 2. Other combinations leave the state unchanged.
            if ((this.spriteId == 31) || (this.spriteId == 32) || (this.spriteId == 33))
            {
              if (this.anim == 9) {
                this.state = 3;
                setAnim(5 + this.direction);
              } else if (this.anim == 10) {
                this.state = 2;
                setAnim(1);
              }

            }

          }
          else if (this.state == 8) {
            // State 2 is set first, and sprites 31 to 33 then override it to state 3.
            this.state = 2;
            if ((this.spriteId == 31) || (this.spriteId == 32) || (this.spriteId == 33))
            {
              this.state = 3;
              setAnim(5 + this.direction);
            } else if (this.spriteId == 9) {
              setAnim(2);
            }
            else {
              setAnim(1 + this.direction);
            }
          } else if (this.state == 9) {
            if (this.spriteId == 9) {
              this.frameTick = 0;
              this.tick = 0;
            } else if (this.spriteId == 0) {
              // Stepping both counters back by one cancels the next increment, so sprite 0 holds
              // on the last frame of state 9.
              this.frameTick = (short)(this.frameTick - 1);
              this.tick = (short)(this.tick - 1);
            } else {
              this.state = 0;
              setAnim(0);
              this.zOrder = this.nextZ;
            }
          } else if (this.state == 6) {
            this.state = 2;
            if (this.spriteId == 125)
              setAnim(9);
            else {
              setAnim(1 + this.direction);
            }
          }
          else if (this.state == 13) {
            if (this.spriteId == 112) {
              setAnim(5 + this.direction);
              this.state = 0;
            } else if (this.spriteId == 111) {
              setAnim(1 + this.direction);
              this.state = 3;
            } else if (this.spriteId == 125) {
              setAnim(9);
              this.state = 1;
            } else if (this.spriteId == 127) {
              setAnim(3);
              this.state = 1;
            } else {
              this.state = 2;
              setAnim(1 + this.direction);
            }
          } else if (this.state == 14) {
            // Unlike most states, these transitions depend on frame rather than on the frame
            // index. State 14 needs more than 6 updates, and state 15 waits until frame passes
            // patience.
            if (this.frame > 6)
            {
              setAnim(25 + this.direction);
              this.state = 15;
            }
          }
          else if (this.state == 15) {
            if (this.frame > this.patience)
            {
              this.state = 16;
              setAnim(29 + this.direction);
            }
          }
          else if (this.state == 16) {
            this.state = 2;
            setAnim(1 + this.direction);
          } else if (this.state == 19) {
            if (this.spriteId == 2)
              this.state = 0;
            else {
              this.state = 11;
            }
            setAnim(0);
          }
          else if (this.state == 25) {
            // The wait shrinks as power rises: power 4 gives 96 / 4 + 1 = 25 ticks, and power 0 is
            // treated as 1, giving 97.
            this.countdown = (byte)(96 / Math.max(1, this.power) + 1);
            this.state = 26;
            setAnim(0);
          }
          else if (this.state == 18) {
            this.state = 2;
            // Only sprite 2 and sprites 130 to 132 get a new anim; any other sprite enters state 2
            // and keeps the state 18 anim.
            if (this.spriteId == 2) {
              setAnim(1 + this.direction);
            }
            else if ((this.spriteId == 130) || (this.spriteId == 131) || (this.spriteId == 132))
            {
              if (this.upgraded)
                setAnim(1);
              else
                setAnim(2);
            }
          }
          else if ((this.state == 28) || (this.state == 29) || (this.state == 32)) {
            this.state = 2;
            setAnim(1);
          } else if (this.state == 30) {
            if (this.spriteId == 9) {
              // Sprite 9 chains anim 17 into 18 and then returns to state 2, while other sprites
              // loop their state 30 animation.
              if (this.anim == 17)
                setAnim(18);
              else {
                this.state = 2;
                setAnim(1);
              }
            }

            else {
              this.frameTick = 0;
              this.tick = 0;
            }
          } else if (this.state == 33) {
            // Sprite 9 chains anim 20 into 33; other sprites stay in state 33 with their counters
            // untouched.
            if (this.spriteId == 9) {
              if (this.anim == 20)
                setAnim(33);
              else {
                this.state = 2;
                setAnim(1);
              }
            }

          }
          else if (this.state == 31) {
            this.state = 2;
            setAnim(1);
          } else {
            this.frameTick = 0;
            this.tick = 0;
          }
        }
        else if (this.spriteId == 0) {
          // The player's combo continues only while a weapon is equipped and comboCount is below
          // that item's level. A queued attack moves anims 13, 33 and 37 along by direction: with
          // direction 1, that is 14 to 34 to 38, and 56 leads to 52.
          if ((Globals.equipped[0] != -1) && (Globals.comboCount < GameRules.levelOf(Globals.inventory[Globals.equipped[0]])))
          {
            if (BattleScreen.attackQueued) {
              Globals.comboCount += 1;
              if (this.anim == 13 + this.direction) {
                BattleScreen.canMove = true;
                setAnim(33 + this.direction);
                BattleScreen.attackQueued = false;
                // Movement stays locked while more hits remain in the chain.
                if (Globals.comboCount < GameRules.levelOf(Globals.inventory[Globals.equipped[0]]))
                  this.canMove = false;
                else
                  this.canMove = true;
              }
              else if (this.anim == 33 + this.direction) {
                BattleScreen.canMove = true;
                setAnim(37 + this.direction);
                BattleScreen.attackQueued = false;
                this.canMove = false;
              } else if (this.anim == 55 + this.direction) {
                BattleScreen.canMove = true;
                setAnim(51 + this.direction);
                BattleScreen.attackQueued = false;
                this.canMove = true;
              }

            }
            else
            {
              // Without a queued attack, the chain ends in state 2 but comboCount is kept; the
              // branch below resets it to 0.
              BattleScreen.attackQueued = false;
              this.chaining = false;
              this.state = 2;
              setAnim(1 + this.direction);
            }
          }
          else {
            BattleScreen.attackQueued = false;
            this.chaining = false;
            Globals.comboCount = 0;
            this.state = 2;
            setAnim(1 + this.direction);
          }
        } else if (this.spriteId == 9) {
          // Sprite 9 chains at most three hits, through anims 13, 14 and 15. After 15 it switches
          // to anim 2 but keeps its state, so this code runs again when anim 2 ends.
          if (Globals.comboCount < 3) {
            if (BattleScreen.attackQueued) {
              Globals.comboCount += 1;
              if (this.anim == 13) {
                BattleScreen.canMove = true;
                setAnim(14);
                BattleScreen.attackQueued = false;
                this.canMove = false;
              } else if (this.anim == 14) {
                BattleScreen.canMove = true;
                setAnim(15);
                BattleScreen.attackQueued = false;
                this.canMove = false;
              } else if (this.anim == 15) {
                setAnim(2);
                BattleScreen.attackQueued = false;
                this.canMove = true;
              }
            } else {
              BattleScreen.attackQueued = false;
              this.chaining = false;
              this.state = 2;
              setAnim(2);
            }
          } else {
            BattleScreen.attackQueued = false;
            this.chaining = false;
            this.state = 2;
            setAnim(2);
          }
        } else {
          this.chaining = false;
          // countdown is loaded from idleTime, and for kinds 6 and 7 that hides and freezes the
          // actor while it stays positive.
          this.countdown = this.idleTime;
          this.state = 2;
          if (this.spriteId == 112) {
            setAnim(0);
            this.state = 0;
          } else if ((this.spriteId == 31) || (this.spriteId == 32) || (this.spriteId == 33))
          {
            this.state = 24;
            setAnim(9);
          }
          else if (this.spriteId == 121) {
            this.state = 0;
            setAnim(0);
          }
          else {
            setAnim(1 + this.direction);
          }
        }
      }
    }
  }
}
