/*
 * Builds and holds one level's tile map and the objects placed on it. load reads a Grid from a
 * string, copies its size, origin and layer count, then buildSprites walks the grid's object list
 * to create actors, groups and transitions, gathers the type ids to preload, sorts the actors and
 * resolves their links and indices. After load, updateVisible is called with each image index and
 * then with lastIndex, which attaches textures and adds 50 spare actors. getTile and clipMove turn
 * pixel coordinates into tile cells through shiftX and shiftY, the drawing and layer methods pass
 * straight to the grid, and reset and release clear the state.
 */
import javax.microedition.lcdui.Graphics;

public final class TileMap {

    /**
     * release sets this to null, so load and the drawing, tile and collision methods only work
     * before release.
     */
    private Grid grid = new Grid(360, 360);
    /**
     * Distinct type ids gathered while the level is built; only the first spriteTypeCount entries
     * are filled, and textureLoader.preload receives both.
     */
    private short[] spriteTypes;
    private int spriteTypeCount;

    /**
     * Scratch values for clipMove: the strip being swept, the running clearance and the last tile
     * read. They are fields, so they only mean something during a single clipMove call.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int clearance;
    private int tileValue;

    public Backdrop textureLoader = new Backdrop();

    public int viewWidth;
    public int viewHeight;
    public int originX;
    public int originY;
    /**
     * Pixel-to-tile shifts; with 4, one tile spans 16 pixels, so pixel 37 falls in tile 37 >> 4 =
     * 2.
     */
    public int shiftX = 4;
    public int shiftY = 4;
    public int layerCount;

    public Listener listener;

    /**
     * Set by load to Images.maxIndex + 1; updateVisible treats this one index as the finishing
     * step rather than an image request.
     */
    public int lastIndex;

    /**
     * Non-null only while buildSprites applies a transition object's attributes, because
     * applyAttribute writes into it.
     */
    private Transition currentTransition;

    public int count;
    /**
     * The first count slots hold the map's actors; the array has objectCount + 50 slots so
     * updateVisible can add 50 spare actors after them.
     */
    public Actor[] sprites;

    public int groupCount;
    public Group[] groups;

    /**
     * One entry per phase, sized to layerCount: one more than the highest facing of any actor in
     * that phase, so facing 3 in phase 1 makes entry 1 at least 4.
     */
    public int[] layerHeights;

    /**
     * Index of the hero actor, set by findSelection; it is -1 after reset and at the start of
     * load.
     */
    public int selectedIndex;
    public Modifiers[] renderers;

    public int specialCount;
    /**
     * specialIndices lists actors with spriteId 52 to 57, highest index first; selectionIndices
     * keeps the hero in slot 0 and special items after it.
     */
    public int[] specialIndices;
    public int selectionCount;
    public int[] selectionIndices;

    /**
     * No initializer sets listener, so the check always passes here and a Listener bound to this
     * map is created.
     */
    public TileMap() {
        if (this.listener == null) {
            this.listener = new Listener(this);
        }
    }

    /**
     * Clears per-level state but keeps grid, textureLoader and the type table, unlike release. A
     * fresh five-slot selectionIndices is allocated because findSelection writes into it without
     * allocating.
     */
    public void reset() {
        this.selectedIndex = -1;
        this.count = 0;
        this.specialCount = 0;
        if (this.sprites != null) {
            // Each slot is cleared before the array itself is dropped.
            for (int i = this.sprites.length - 1; i >= 0; i--) {
                this.sprites[i] = null;
            }
        }
        this.sprites = null;
        this.specialIndices = null;
        this.groupCount = 0;
        this.groups = null;
        this.layerHeights = null;
        this.renderers = null;
        this.selectionCount = 0;
        this.selectionIndices = new int[5];
    }

    // Records a type id once so its resources can be preloaded.
    private void addUnique(short value) {
        // Linear scan: a match breaks out with i below spriteTypeCount and nothing is stored;
        // otherwise i reaches spriteTypeCount and the value is appended. With [5, 9], adding 9
        // stops at i = 1, while adding 7 stores it at index 2 and the count becomes 3. The
        // capacity is the table length set in load.
        int i;
        if (this.spriteTypeCount != 0) {
            i = 0;
            do {
                if (value == this.spriteTypes[i]) {
                    break;
                }
                i++;
            } while (i != this.spriteTypeCount);
            if (i == this.spriteTypeCount) {
                this.spriteTypes[this.spriteTypeCount] = value;
                this.spriteTypeCount++;
                return;
            }
            return;
        }
        // Empty table: the first value is stored directly with no scan.
        this.spriteTypes[this.spriteTypeCount] = value;
        this.spriteTypeCount++;
    }

    /**
     * Frees the grid's and the texture loader's resources and drops them; reset alone keeps both.
     */
    public void release() {
        this.sprites = null;
        if (this.grid != null) {
            this.grid.clear();
            this.grid = null;
        }
        if (this.textureLoader != null) {
            this.textureLoader.unload();
            this.textureLoader = null;
        }
        this.specialIndices = null;
        this.selectionIndices = null;
    }

    /**
     * The order of these steps matters. The sprite-type table must be reset before buildSprites
     * fills it, and lastIndex is set one past the last image index so updateVisible can tell the
     * final step apart from image requests.
     */
    public void load(String str) {
        this.selectedIndex = -1;
        this.grid.load(str);
        // Property 0 of the loaded grid goes through GameRules.describeRequirements and the result
        // is applied back to the grid before its sizes are copied.
        this.grid.applyProperty(GameRules.describeRequirements(this.grid.getProperty(0)));
        this.viewWidth = this.grid.width;
        this.viewHeight = this.grid.height;
        this.originX = this.grid.originX;
        this.originY = this.grid.originY;
        this.layerCount = this.grid.layerCount;
        this.spriteTypeCount = 0;
        // Sized from Config.typeTable.length, which limits how many distinct ids addUnique can
        // store for this level.
        this.spriteTypes = new short[Config.typeTable.length];
        buildSprites();
        this.lastIndex = Images.maxIndex + 1;
    }

    /**
     * An index from 0 to Images.maxIndex requests that image from Engine; an index equal to
     * lastIndex finishes the actors; a negative or any other index does nothing. If maxIndex is 4,
     * calls 0 to 4 request images and call 5 finishes. This needs load to have run first, since
     * the sprites array and count come from buildSprites.
     */
    public void updateVisible(int index) {
        if (index >= 0) {
            if (index <= Images.maxIndex) {
                Engine.instance.requestImage(index);
            } else if (index == this.lastIndex) {
                for (int i = this.count - 1; i >= 0; i--) {
                    // Kind-10 actors are reset instead of being given the texture loader;
                    // buildSprites also left their types out of the preload list.
                    if (this.sprites[i].kind != 10) {
                        this.sprites[i].setMap(this.textureLoader);
                    } else {
                        this.sprites[i].reset();
                    }
                }
                // Slots count to count + 49 always fit, because the array has objectCount + 50
                // slots and each object adds at most one actor. count is not raised, so these
                // spares sit after the live actors.
                for (int i2 = this.count; i2 < this.count + 50; i2++) {
                    this.sprites[i2] = new Actor((short) -1);
                    this.sprites[i2].startState = 0;
                    this.sprites[i2].setMap(this.textureLoader);
                    this.sprites[i2].solid = 1;
                    this.sprites[i2].phase = 0;
                    this.sprites[i2].facing = 1;
                }
                // Sixteen Modifiers are created, each given this map.
                this.renderers = new Modifiers[16];
                for (int i3 = 15; i3 >= 0; i3--) {
                    this.renderers[i3] = new Modifiers(this);
                }
            }
        }
    }

    public void drawLayer(Graphics graphics, int layer, int cameraX, int cameraY) {
        this.grid.paint(graphics, layer, cameraX, cameraY);
    }

    public void drawLayerClip(Graphics graphics, int layer, int cameraX, int cameraY, int layerType) {
        this.grid.paintClipped(graphics, layer, cameraX, cameraY, layerType);
    }

    public int getLayerValue(int layer) {
        return this.grid.queryLayer(layer);
    }

    public int getLayerIndex(int layer) {
        return this.grid.layerIndex(layer);
    }

    public void setVisible(int layer, boolean visible) {
        this.grid.setLayerVisible(layer, visible);
    }

    public void showLayer(int layer) {
        this.grid.setLayerShown(true, layer);
    }

    public void hideLayer() {
        this.grid.setLayerShown(false, 0);
    }

    /**
     * Pixel coordinates are shifted to a tile cell: with shifts of 4, pixel (40, 17) reads tile
     * (2, 1).
     */
    public int getTile(int tileX, int tileY) {
        return this.grid.tileAt(tileX >> this.shiftX, tileY >> this.shiftY);
    }

    // Returns how far the hit box may move in the given direction before a blocking tile.
    public int clipMove(int actorIndex, int[] hitBox, int direction, int speed, int useShield) {
        // With no hit box, nothing can block, so the full speed is allowed.
        if (hitBox == null) {
            return speed;
        }
        this.clearance = speed;
        // hitBox holds x, y, width and height. Each direction builds the strip the box would sweep
        // through in speed pixels from one edge: 0 above the top, 1 right of the right edge, 2
        // below the bottom and 3 left of the left edge. Any other direction returns speed
        // unchanged.
        switch (direction) {
            case 0:
                this.left = hitBox[0];
                this.right = hitBox[0] + hitBox[2];
                this.top = hitBox[1] - speed;
                this.bottom = hitBox[1];
                break;
            case 1:
                this.left = hitBox[0] + hitBox[2];
                this.right = (hitBox[0] + hitBox[2]) + speed;
                this.top = hitBox[1];
                this.bottom = hitBox[1] + hitBox[3];
                break;
            case 2:
                this.left = hitBox[0];
                this.right = hitBox[0] + hitBox[2];
                this.top = hitBox[1] + hitBox[3];
                this.bottom = (hitBox[1] + hitBox[3]) + speed;
                break;
            case 3:
                this.left = hitBox[0] - speed;
                this.right = hitBox[0];
                this.top = hitBox[1];
                this.bottom = hitBox[1] + hitBox[3];
                break;
            default:
                return speed;
        }
        // Every tile cell touching the strip is tested. right - 1 and bottom - 1 treat those edges
        // as exclusive, so a strip from 16 to 32 covers column 1 only, since 31 >> 4 = 1.
        int col = this.left >> this.shiftX;
        while (col <= (this.right - 1) >> this.shiftX) {
            int row = this.top >> this.shiftY;

            while (row <= (this.bottom - 1) >> this.shiftY) {
                this.tileValue = this.grid.tileAt(col, row);
                // A tile blocks when its value is 1, when it is 2 and useShield is 0, or when it
                // is 8 and the moving actor has spriteId 70. The actor lookup means sprites must
                // already be built.
                if (this.tileValue == 1 || ((useShield == 0 && this.tileValue == 2) || (this.sprites[actorIndex].spriteId == 70 && this.tileValue == 8))) {
                    switch (direction) {
                        case 0:
                            // Moving up with y = 40 and speed 10 gives top = 30; a blocking tile
                            // in row 1 ends at pixel 32, which overlaps the strip by 2, so
                            // clearance becomes 8 and the box stops just below that tile. Taking
                            // the minimum keeps the nearest blocking tile.
                            this.clearance = Math.min(this.clearance, speed - (((row + 1) << this.shiftY) - this.top));
                            break;
                        case 1:
                            // The overlap is the distance from the blocking column's left edge to
                            // the strip's right end, and it is subtracted from speed.
                            this.clearance = Math.min(this.clearance, speed - (this.right - (col << this.shiftX)));
                            break;
                        case 2:
                            this.clearance = Math.min(this.clearance, speed - (this.bottom - (row << this.shiftY)));
                            break;
                        case 3:
                            this.clearance = Math.min(this.clearance, speed - (((col + 1) << this.shiftX) - this.left));
                            break;
                    }
                }
                row++;
            }
            col++;
        }
        return this.clearance;
    }

    /**
     * Walks the grid objects once, in order, creating at most one actor or group per object, so
     * count and groupCount never exceed objectCount. The follow-up steps then run in a fixed
     * order: the preload comes after addFlagSprites so those ids are included, and collectSpecials
     * and findSelection store array indices, so they run after sortSprites has moved the actors.
     */
    private void buildSprites() {
        this.count = 0;
        this.sprites = new Actor[this.grid.objectCount + 50];
        this.groupCount = 0;
        // Each object makes at most one group, so objectCount slots are enough.
        this.groups = new Group[this.grid.objectCount];
        this.layerHeights = new int[this.layerCount];
        int i = 0;
        while (i < this.grid.objectCount) {
            // applyAttribute writes to groups[groupCount], so groupCount is raised only after the
            // attributes are applied.
            if (this.grid.objectTypes[i] == 100) {
                this.groups[this.groupCount] = new Group();
                this.groups[this.groupCount].x = this.grid.objectX[i];
                this.groups[this.groupCount].y = this.grid.objectY[i];
                for (int j = 0; j < this.grid.attributeCounts[i]; j++) {
                    applyAttribute(i, j);
                }
                this.groupCount++;
            } else if (this.grid.objectTypes[i] == 102) {
                // A player start is only used when its first reference value matches
                // BattleScreen.entrance. Other starts create nothing.
                if (this.grid.refValues[i][0] == BattleScreen.entrance) {
                    // A carried-over actor is reused and, if needed, re-set to the hero's sprite
                    // id. Its power is 3 on stage 54, otherwise 7, plus the shield extra for
                    // spriteId 0.
                    if (GC.savedActor != null) {
                        // The carried-over actor goes into the current slot; GC.savedActor is not
                        // cleared here.
                        this.sprites[this.count] = GC.savedActor;
                        if (this.sprites[this.count].spriteId != BattleScreen.heroSprite) {
                            this.sprites[this.count].spriteId = BattleScreen.heroSprite;
                            GameRules.setupStage(this.sprites[this.count]);
                        }
                        this.sprites[this.count].startState = 2;
                        this.sprites[this.count].startDirection = this.sprites[this.count].direction;
                        this.sprites[this.count].anchor = -1;
                        this.sprites[this.count].rowIndex = -1;
                        if (BattleScreen.stage == 54) {
                            this.sprites[this.count].power = 3;
                        } else {
                            this.sprites[this.count].power = 7;
                            if (this.sprites[this.count].spriteId == 0) {
                                this.sprites[this.count].power = (byte) (this.sprites[this.count].power + GameRules.shieldExtra());
                            }
                        }
                    } else {
                        this.sprites[this.count] = new Actor(BattleScreen.heroSprite);
                        this.sprites[this.count].kind = 0;
                        GameRules.setupStage(this.sprites[this.count]);
                    }
                    // Both paths then take the position of the start object itself.
                    this.sprites[this.count].startX = this.grid.objectX[i];
                    this.sprites[this.count].startY = this.grid.objectY[i];
                    // Raises the entry for this actor's phase to facing + 1 when it is not already
                    // higher: facing 2 on an entry of 0 makes it 3, while an entry of 5 stays 5.
                    if (this.sprites[this.count].facing >= this.layerHeights[this.sprites[this.count].phase]) {
                        this.layerHeights[this.sprites[this.count].phase] = this.sprites[this.count].facing + 1;
                    }
                    // The hero's type id is queued only once, however many starts match.
                    addUnique(BattleScreen.heroSprite);
                    this.count++;
                }
            } else if (this.grid.objectTypes[i] == 103) {
                // The transition is built in currentTransition so applyAttribute can fill it, then
                // handed to TransitionRegistry and dropped. No actor is made and count is
                // unchanged.
                this.currentTransition = new Transition();
                for (int j2 = 0; j2 < this.grid.attributeCounts[i]; j2++) {
                    applyAttribute(i, j2);
                }
                TransitionRegistry.add(this.currentTransition);
                this.currentTransition = null;
            } else if (getCategory(this.grid.objectTypes[i]) == 10) {
                this.sprites[this.count] = new Actor(this.grid.objectTypes[i]);
                this.sprites[this.count].kind = 10;
                this.sprites[this.count].startX = this.grid.objectX[i];
                this.sprites[this.count].startY = this.grid.objectY[i];
                this.sprites[this.count].mask = 0;
                for (int j3 = 0; j3 < this.grid.attributeCounts[i]; j3++) {
                    applyAttribute(i, j3);
                }
                this.count++;
            } else {
                this.sprites[this.count] = new Actor(this.grid.objectTypes[i]);
                this.sprites[this.count].kind = getCategory(this.grid.objectTypes[i]);
                this.sprites[this.count].startX = this.grid.objectX[i];
                this.sprites[this.count].startY = this.grid.objectY[i];
                // The object's type is queued for preload, and some types queue further ids as
                // well; type 133, for example, adds 120 and 217.
                addUnique(this.grid.objectTypes[i]);
                if (this.grid.objectTypes[i] == 133) {
                    addUnique((short) 120);
                    addUnique((short) 217);
                } else if (this.grid.objectTypes[i] == 9) {
                    addUnique((short) 219);
                } else if (this.grid.objectTypes[i] == 31 || this.grid.objectTypes[i] == 32 || this.grid.objectTypes[i] == 33) {
                    addUnique((short) 121);
                } else if (this.grid.objectTypes[i] == 132) {
                    addUnique((short) 130);
                }
                // setupStage runs before the attributes, so any field that both set ends up with
                // the map's value.
                GameRules.setupStage(this.sprites[this.count]);
                for (int j4 = 0; j4 < this.grid.attributeCounts[i]; j4++) {
                    applyAttribute(i, j4);
                }
                if (this.sprites[this.count].facing >= this.layerHeights[this.sprites[this.count].phase]) {
                    this.layerHeights[this.sprites[this.count].phase] = this.sprites[this.count].facing + 1;
                }
                this.count++;
            }
            i++;
        }
        TransitionTable.dispatchCase();
        this.grid.finishLoad();
        addFlagSprites();
        this.textureLoader.preload(this.spriteTypeCount, this.spriteTypes);
        // Sorting comes before every step that records actor indices, so those indices point at
        // the final positions.
        sortSprites();
        fixJumps();
        collectSpecials();
        linkGroups();
        findSelection();
    }

    /**
     * Scans from the highest index down, so specialIndices ends up in descending order. Each actor
     * found also gets the stage's rank bonus, and the list grows from null through Utils.append.
     */
    private void collectSpecials() {
        this.specialIndices = null;
        this.specialCount = 0;
        for (int i = this.count - 1; i >= 0; i--) {
            if (this.sprites[i].spriteId >= 52 && this.sprites[i].spriteId <= 57) {
                GameRules.applyRankBonus(BattleScreen.stage, this.sprites[i]);
                this.specialIndices = Utils.append(this.specialIndices, i);
                this.specialCount++;
            }
        }
    }

    /**
     * Entry 0 holds the actor with the hero's sprite id, and special items follow from entry 1. On
     * stage 75, actors with startState 0 are skipped.
     */
    public void findSelection() {
        // Counting starts at 1 because slot 0 is kept for the hero.
        int i = 1;
        for (int i2 = this.count - 1; i2 >= 0; i2--) {
            int i3 = 1;
            if (BattleScreen.stage == 75 && this.sprites[i2].startState == 0) {
                i3 = 0;
            }
            if (i3 != 0) {
                // If several actors share the hero's sprite id, the downward scan writes the
                // lowest index last, and that one wins.
                if (this.sprites[i2].spriteId == BattleScreen.heroSprite) {
                    this.selectedIndex = i2;
                    this.sprites[i2].kind = 0;
                    this.selectionIndices[0] = this.selectedIndex;
                } else if (GameRules.isSpecialItem(BattleScreen.stage, this.sprites[i2].spriteId)) {
                    this.selectionIndices[i] = i2;
                    i++;
                }
            }
        }
        // The count includes slot 0, so one hero and two items give 3.
        this.selectionCount = i;
        // This needs a hero actor to have been found, since selectedIndex is -1 otherwise.
        this.sprites[this.selectedIndex].triggerId = 0;
    }

    /**
     * Queues type ids that depend only on the current stage and screen rotation, not on the map's
     * objects; 122, 187 and 205 are always queued.
     */
    private void addFlagSprites() {
        addUnique((short) 122);
        if ((BattleScreen.stage >= 7 && BattleScreen.stage <= 11) || BattleScreen.stage == 23 || ((BattleScreen.stage >= 25 && BattleScreen.stage <= 28) || (BattleScreen.stage >= 30 && BattleScreen.stage <= 33))) {
            addUnique((short) 186);
        }
        if (BattleScreen.stage == 56) {
            addUnique((short) 208);
            addUnique((short) 217);
        }
        if (BattleScreen.stage >= 39 && BattleScreen.stage <= 42) {
            addUnique((short) 209);
        }
        if (BattleScreen.stage >= 60 && BattleScreen.stage <= 64) {
            addUnique((short) 210);
        }
        // The condition holds exactly when bit value 2 of screenRotation is set, so 2, 3 and 6
        // qualify and 1 does not.
        if ((BattleScreen.screenRotation & 2) == 2 || (BattleScreen.screenRotation & 3) == 3) {
            addUnique((short) 110);
            addUnique((short) 111);
            addUnique((short) 112);
            addUnique((short) 113);
            addUnique((short) 114);
            addUnique((short) 115);
            addUnique((short) 116);
            addUnique((short) 117);
            addUnique((short) 118);
            addUnique((short) 119);
            addUnique((short) 123);
            addUnique((short) 124);
            addUnique((short) 125);
            addUnique((short) 126);
            addUnique((short) 127);
            addUnique((short) 128);
            addUnique((short) 201);
            addUnique((short) 202);
            addUnique((short) 204);
            addUnique((short) 212);
            addUnique((short) 213);
            addUnique((short) 214);
            addUnique((short) 215);
            addUnique((short) 216);
            addUnique((short) 218);
        }
        addUnique((short) 187);
        addUnique((short) 205);
    }

    // Replaces group and sprite link ids with indices into the groups array.
    private void linkGroups() {
        // Each group's link id is replaced by the index of the group whose id matches. If none
        // matches, the search ends at groupCount and the link is left as it was. With ids [7, 3],
        // a link of 3 becomes 1. Group ids are never rewritten, so later searches still compare
        // against real ids.
        for (int i = 0; i < this.groupCount; i++) {
            short s = 0;
            while (this.groups[i].link != this.groups[s].id) {
                int i2 = s + 1;
                s = (short) i2;
                if (i2 == this.groupCount) {
                    break;
                }
            }
            if (s != this.groupCount) {
                this.groups[i].link = s;
            }
        }
        // The same lookup is done for each actor's homeGroup; -1 means the actor has no group and
        // is skipped.
        for (int i3 = 0; i3 < this.count; i3++) {
            if (this.sprites[i3].homeGroup > -1) {
                short s2 = 0;
                while (this.sprites[i3].homeGroup != this.groups[s2].id) {
                    int i4 = s2 + 1;
                    s2 = (short) i4;
                    if (i4 == this.groupCount) {
                        break;
                    }
                }
                if (s2 != this.groupCount) {
                    this.sprites[i3].homeGroup = s2;
                }
            }
        }
    }

    /**
     * Orders actors by start X when the map is at least as wide as it is tall, otherwise by start
     * Y, swapping pairs in place. On a wide map, start X values 50, 10 and 30 become 10, 30 and
     * 50.
     */
    private void sortSprites() {
        if (this.viewWidth >= this.viewHeight) {
            for (int i2 = 0; i2 < this.count - 1; i2++) {
                for (int i3 = i2 + 1; i3 < this.count; i3++) {
                    if (this.sprites[i2].startX > this.sprites[i3].startX) {
                        Actor actor = this.sprites[i2];
                        this.sprites[i2] = this.sprites[i3];
                        this.sprites[i3] = actor;
                    }
                }
            }
            return;
        }
        for (int i4 = 0; i4 < this.count - 1; i4++) {
            for (int i5 = i4 + 1; i5 < this.count; i5++) {
                if (this.sprites[i4].startY > this.sprites[i5].startY) {
                    Actor actor2 = this.sprites[i4];
                    this.sprites[i4] = this.sprites[i5];
                    this.sprites[i5] = actor2;
                }
            }
        }
    }

    /**
     * An actor of type 167 with an anchor takes the start position of the actor whose triggerId
     * matches, and that actor's top height as its start height. The scan runs downward, so when
     * several match, the lowest index is applied last and wins. Without an anchor, the actor is
     * moved up 8 pixels.
     */
    private void fixJumps() {
        for (int i = this.count - 1; i >= 0; i--) {
            if (this.sprites[i].spriteId == 167) {
                if (this.sprites[i].anchor > -1) {
                    for (int i2 = this.count - 1; i2 >= 0; i2--) {
                        if (this.sprites[i2].triggerId == this.sprites[i].anchor) {
                            this.sprites[i].startX = this.sprites[i2].startX;
                            this.sprites[i].startY = this.sprites[i2].startY;
                            this.sprites[i].startHeight = this.sprites[i2].topHeight;
                        }
                    }
                } else {
                    this.sprites[i].startY -= 8;
                }
            }
        }
    }

    // Maps an object type id to its sprite category.
    public byte getCategory(short type) {
        // The tests run in order and the first match wins: 51 gives 5 although it would fall in
        // the 41 to 50 range, 140 gives 2 from the 130 to 149 range, 60 gives 12, 80 and 160 give
        // 9, 105 gives 10 and 120 gives 8. Types 100 to 108 are the ones mapped to 10.
        if (type == 152 || type == 94 || type == 51 || type == 200) {
            return 5;
        }
        if (type < 21) {
            return 3;
        }
        if (type < 41 || (type >= 130 && type < 150)) {
            return 2;
        }
        if (type < 51) {
            return 4;
        }
        if (type >= 52 && type < 70) {
            return 12;
        }
        if (type == 70) {
            return 11;
        }
        if (type < 100 || type >= 150) {
            return 9;
        }
        if (type < 109 || type >= 130) {
            return 10;
        }
        return 8;
    }

    // Copies one map attribute of the given object into the group, transition or sprite being built.
    private void applyAttribute(int objectNo, int attrNo) {
        // The attribute id picks both the field and the value table it reads from: refValues,
        // dimValues or flagValues. For most ids the object type picks the target: 100 writes the
        // group at groupCount, 103 writes currentTransition, and other types write the actor at
        // count. Callers must therefore call this before raising those counters.
        switch (this.grid.attributeIds[objectNo][attrNo]) {
            case -25390:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].target = this.grid.refValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.target = this.grid.refValues[objectNo][attrNo];
                    return;
                } else {
                    this.sprites[this.count].shape.target = this.grid.refValues[objectNo][attrNo];
                    return;
                }
            case -22976:
                // Sets entry 2 of the actor's bounds from the dimension table; another id sets
                // entry 3.
                this.sprites[this.count].bounds[2] = this.grid.dimValues[objectNo][attrNo];
                return;
            case -22949:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].link = this.grid.refValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.link = this.grid.refValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 167) {
                    this.sprites[this.count].anchor = this.grid.refValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] != 101) {
                    this.sprites[this.count].homeGroup = this.grid.refValues[objectNo][attrNo];
                    return;
                } else {
                    return;
                }
            case -12709:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].style = this.grid.flagValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.style = this.grid.flagValues[objectNo][attrNo];
                    return;
                } else {
                    this.sprites[this.count].shape.style = this.grid.flagValues[objectNo][attrNo];
                    return;
                }
            case -5788:
                this.sprites[this.count].startDirection = this.grid.flagValues[objectNo][attrNo];
                return;
            case -2070:
                this.sprites[this.count].level = this.grid.flagValues[objectNo][attrNo];
                return;
            case 2764:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].width = this.grid.dimValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.width = this.grid.dimValues[objectNo][attrNo];
                    return;
                } else {
                    this.sprites[this.count].shape.width = this.grid.dimValues[objectNo][attrNo];
                    return;
                }
            case 8576:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].id = this.grid.refValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.id = this.grid.refValues[objectNo][attrNo];
                    return;
                } else {
                    this.sprites[this.count].triggerId = this.grid.refValues[objectNo][attrNo];
                    return;
                }
            case 12785:
                if (this.grid.objectTypes[objectNo] == 100) {
                    this.groups[this.groupCount].height = this.grid.dimValues[objectNo][attrNo];
                    return;
                } else if (this.grid.objectTypes[objectNo] == 103) {
                    this.currentTransition.height = this.grid.dimValues[objectNo][attrNo];
                    return;
                } else {
                    this.sprites[this.count].shape.height = this.grid.dimValues[objectNo][attrNo];
                    return;
                }
            case 16001:
                this.sprites[this.count].startState = this.grid.flagValues[objectNo][attrNo];
                return;
            case 19842:
                this.sprites[this.count].mode = this.grid.flagValues[objectNo][attrNo];
                return;
            case 20751:
                this.sprites[this.count].bounds[3] = this.grid.dimValues[objectNo][attrNo];
                return;
            default:
                // An unknown id is printed to the console and otherwise ignored, so loading
                // carries on.
                System.out.println(new StringBuffer().append("Attribute ID (").append(this.grid.attributeIds[objectNo][attrNo]).append(") not found.").toString());
                return;
        }
    }
}
