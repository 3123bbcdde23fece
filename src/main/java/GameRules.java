/**
 * Holds the game's rule formulas and fixed tables as static methods that read and change shared
 * global state: mostly the statuses and flags in UnitData.nodes, the Globals arrays for the hero
 * at index 0, GameOptions.flags and BattleScreen.stage. Actors are prepared in two steps.
 * setupStage fills spawn fields, and then computeStats derives health, attack, defense and chances
 * from the level that setupStage or applyRankBonus left. Item rules centre on statsOf, whose
 * requirement array is read by canUse, canUseLoose, describeStats, describeDetails, lookupAmount
 * and shieldExtra, while rollDrop, randomDrop and makeItem pick or create Command values. Training
 * and alignment methods change skill points, training experience and alignment, then call the
 * Globals refresh methods and post BattleScreen messages when a derived level or trend changes.
 * Several lookups, such as lookupId, fire Events or set node statuses while answering, so when and
 * how often they are called matters.
 */
public final class GameRules
{
    /**
     * Each row is a list of two-int pairs, and rows differ in length: many hold one pair, one
     * holds twelve, and one near the end holds none, so any loop over a row must accept zero
     * entries. The second value mostly rises with row order. The first value comes from a small
     * set that includes -2 and values up to 60. Some pairs appear in more than one row, for
     * example {60,455}, so a second value does not pick out a single row.
     */
    public static final int[][][] effectTable = new int[][][]
    {
        {
            {0,0},{1,1},{0,2},{3,3},{0,4}
        },
        {
            {0,5}
        },
        {
            {0,6}
        },
        {
            {0,7}
        },
        {
            {0,8}
        },
        {
            {-2,9}
        },
        {
            {0,13}
        },
        {
            {0,14}
        },
        {
            {0,15}
        },
        {
            {6,16},{0,17},{6,18},{0,19}
        },
        {
            {10,20},{0,21},{6,22}
        },
        {
            {0,23},{1,24},{0,25},{1,26},{0,27},{1,28},{0,29}
        },
        {
            {0,30}
        },
        {
            {0,31}
        },
        {
            {-2,32}
        },
        {
            {0,33}
        },
        {
            {0,34},{1,35},{0,36}
        },
        {
            {0,37}
        },
        {
            {1,38}
        },
        {
            {1,39},{0,40},{1,41},{0,42},{1,43},{0,44}
        },
        {
            {1,45},{0,46}
        },
        {
            {2,47}
        },
        {
            {3,48}
        },
        {
            {1,49}
        },
        {
            {2,50}
        },
        {
            {3,51}
        },
        {
            {4,52}
        },
        {
            {5,52}
        },
        {
            {6,53}
        },
        {
            {1,54}
        },
        {
            {0,55}
        },
        {
            {0,56}
        },
        {
            {0,57}
        },
        {
            {1,58}
        },
        {
            {1,59}
        },
        {
            {0,60},{1,61}
        },
        {
            {1,62}
        },
        {
            {1,63}
        },
        {
            {0,64},{2,65}
        },
        {
            {1,66},{2,67},{0,68}
        },
        {
            {1,69},{0,70},{2,71},{0,72},{1,73},{2,74},{1,75}
        },
        {
            {0,76}
        },
        {
            {1,76}
        },
        {
            {2,77}
        },
        {
            {2,78}
        },
        {
            {1,79},{2,80},{0,81},{1,82}
        },
        {
            {1,83},{0,84}
        },
        {
            {1,85}
        },
        {
            {1,86}
        },
        {
            {1,87}
        },
        {
            {0,88}
        },
        {
            {0,89},{2,90}
        },
        {
            {1,91},{3,92}
        },
        {
            {1,93},{2,94}
        },
        {
            {1,95}
        },
        {
            {1,96},{0,97},{2,98},{1,99},{0,100},{2,101}
        },
        {
            {0,102},{2,103}
        },
        {
            {0,104}
        },
        {
            {1,105}
        },
        {
            {1,106},{0,107},{1,108}
        },
        {
            {1,109}
        },
        {
            {1,110}
        },
        {
            {0,111},{1,112}
        },
        {
            {6,237}
        },
        {
            {6,238}
        },
        {
            {2,239},{0,240}
        },
        {
            {1,241}
        },
        {
            {0,242}
        },
        {
            {0,243},{1,244},{0,245}
        },
        {
            {0,246},{1,247},{0,248}
        },
        {
            {1,249}
        },
        {
            {2,250},{0,251},{2,252}
        },
        {
            {1,113},{0,114},{1,115},{0,116},{1,117}
        },
        {
            {2,118}
        },
        {
            {0,119},{2,120},{0,121}
        },
        {
            {0,122},{2,123}
        },
        {
            {3,126},{2,127}
        },
        {
            {3,128},{2,129}
        },
        {
            {0,130},{2,131}
        },
        {
            {2,132},{0,133},{1,134},{2,135},{1,136},{2,137},{3,138}
        },
        {
            {3,139},{1,140}
        },
        {
            {3,141},{2,142}
        },
        {
            {3,143},{0,144},{3,145},{0,146}
        },
        {
            {-2,253}
        },
        {
            {30,254}
        },
        {
            {0,147}
        },
        {
            {3,148},{1,149},{3,150}
        },
        {
            {0,151},{3,481}
        },
        {
            {0,482},{1,483}
        },
        {
            {3,152}
        },
        {
            {30,153}
        },
        {
            {0,154}
        },
        {
            {0,155}
        },
        {
            {0,156},{1,157}
        },
        {
            {2,166},{0,167},{2,168},{0,169},{2,170},{0,171}
        },
        {
            {10,255}
        },
        {
            {11,256}
        },
        {
            {12,257}
        },
        {
            {13,258}
        },
        {
            {14,259}
        },
        {
            {15,260}
        },
        {
            {16,261}
        },
        {
            {17,262}
        },
        {
            {18,263}
        },
        {
            {19,264}
        },
        {
            {20,265}
        },
        {
            {21,266}
        },
        {
            {22,266}
        },
        {
            {23,268}
        },
        {
            {24,269}
        },
        {
            {25,270}
        },
        {
            {26,271}
        },
        {
            {27,272}
        },
        {
            {28,273}
        },
        {
            {29,274}
        },
        {
            {31,275}
        },
        {
            {32,276}
        },
        {
            {33,277}
        },
        {
            {0,158}
        },
        {
            {3,159}
        },
        {
            {1,160},{2,161},{0,162},{1,163}
        },
        {
            {0,164}
        },
        {
            {1,165}
        },
        {
            {1,172}
        },
        {
            {0,173}
        },
        {
            {2,278},{1,279},{2,280},{1,281}
        },
        {
            {2,282},{1,283}
        },
        {
            {2,174},{3,175}
        },
        {
            {2,176},{3,177}
        },
        {
            {2,178},{3,179},{2,180},{3,181}
        },
        {
            {2,182},{3,183},{2,184}
        },
        {
            {1,185}
        },
        {
            {1,186},{0,187},{1,188}
        },
        {
            {1,189},{0,190},{1,191}
        },
        {
            {1,192}
        },
        {
            {1,193}
        },
        {
            {0,194}
        },
        {
            {0,195},{1,196},{0,197}
        },
        {
            {1,198}
        },
        {
            {0,199}
        },
        {
            {1,200},{0,201},{1,202},{0,203}
        },
        {
            {-2,173}
        },
        {
            {1,206}
        },
        {
            {0,207}
        },
        {
            {0,208}
        },
        {
            {1,209}
        },
        {
            {1,210}
        },
        {
            {0,211},{1,212},{0,213},{1,214}
        },
        {
            {1,215}
        },
        {
            {0,216},{1,217}
        },
        {
            {0,218}
        },
        {
            {0,227}
        },
        {
            {1,228},{0,229},{1,230},{0,231},{1,232},{0,233}
        },
        {
            {1,234},{0,235}
        },
        {
            {1,236}
        },
        {
            {1,219},{0,220},{1,221},{0,226}
        },
        {
            {1,222}
        },
        {
            {2,223}
        },
        {
            {3,224}
        },
        {
            {6,225}
        },
        {
            {0,284}
        },
        {
            {1,285}
        },
        {
            {2,286}
        },
        {
            {3,287}
        },
        {
            {1,288}
        },
        {
            {2,289}
        },
        {
            {2,290}
        },
        {
            {3,291}
        },
        {
            {1,292}
        },
        {
            {8,293}
        },
        {
            {2,294}
        },
        {
            {3,295}
        },
        {
            {1,301}
        },
        {
            {0,302}
        },
        {
            {1,303}
        },
        {
            {0,304},{1,305}
        },
        {
            {1,306}
        },
        {
            {0,307}
        },
        {
            {1,308}
        },
        {
            {0,204}
        },
        {
            {1,296}
        },
        {
            {2,297}
        },
        {
            {3,298}
        },
        {
            {8,319},{0,320},{2,321},{8,322},{0,323},{8,324},{0,325}
        },
        {
            {0,309}
        },
        {
            {1,310}
        },
        {
            {0,311},{1,312},{0,313},{1,314}
        },
        {
            {0,315},{1,316},{0,317},{1,318}
        },
        {
            {3,300}
        },
        {
            {1,299}
        },
        {
            {0,326},{1,327}
        },
        {
            {1,328}
        },
        {
            {0,329}
        },
        {
            {2,330},{0,331},{2,332},{0,333},{2,334},{0,335},{2,336}
        },
        {
            {2,337},{3,338},{2,339},{0,340},{2,341},{0,342}
        },
        {
            {2,343},{0,344},{2,345}
        },
        {
            {0,346},{2,347},{0,348},{2,349}
        },
        {
            {0,350}
        },
        {
            {0,351},{1,352}
        },
        {
            {1,353}
        },
        {
            {0,354},{3,355},{0,356},{3,357},{0,358},{3,359},{0,360},
            {3,361},{0,363},{3,364},{0,365},{3,366}
        },
        {
            {0,367},{3,368},{0,369}
        },
        {
            {3,370},{0,371}
        },
        {
            {3,372},{0,373}
        },
        {
            {3,374},{0,375}
        },
        {
            {0,362}
        },
        {
            {1,376},{0,377}
        },
        {
            {2,378},{0,379},{2,380},{0,381},{2,382},{0,383},{2,384}
        },
        {
            {4,385},{2,386},{0,387}
        },
        {
            {0,388},{1,389}
        },
        {
            {1,390}
        },
        {
            {1,391}
        },
        {
            {1,392},{0,393},{1,394}
        },
        {
            {0,395},{1,396},{0,397},{1,398},{0,399},{1,400}
        },
        {
            {0,401},{1,402},{0,403}
        },
        {
            {1,404},{0,405},{1,406}
        },
        {
            {1,407},{-2,408},{1,409},{-2,410},{1,411}
        },
        {
            {1,412}
        },
        {
            {1,413}
        },
        {
            {1,414},{0,415},{1,416}
        },
        {
            {1,416}
        },
        {
            {2,417}
        },
        {
            {3,418}
        },
        {
            {6,419}
        },
        {
            {16,420}
        },
        {
            {19,421}
        },
        {
            {27,422}
        },
        {
            {28,423}
        },
        {
            {1,45}
        },
        {
            {2,424}
        },
        {
            {2,425}
        },
        {
            {3,426}
        },
        {
            {1,427}
        },
        {
            {3,428},{0,429}
        },
        {
            {3,430},{0,431},{3,432},{0,433},{3,434}
        },
        {
            {3,435},{0,436},{3,437}
        },
        {
            {0,438},{3,439}
        },
        {
            {0,440},{3,441},{0,442},{3,443},{0,444},{3,445}
        },
        {
            {0,446},{3,447}
        },
        {
            {3,448}
        },
        {
            {3,449}
        },
        {
            {26,450},{0,451},{26,452},{0,453}
        },
        {
            {0,454},{60,455}
        },
        {
            {3,145}
        },
        {
            {0,456}
        },
        {
            {1,457}
        },
        {
            {0,458}
        },
        {
            {60,455}
        },
        {
            {0,459},{60,460},{0,461},{60,462},{0,463}
        },
        {
            {60,464}
        },
        {
            {60,465},{0,466},{60,467}
        },
        {
            {60,467}
        },
        {
            {0,461}
        },
        {
            {0,468},{1,469}
        },
        {
            {1,470}
        },
        {
            {1,471},{0,472},{1,473},{0,474}
        },
        {
            {4,475},{3,476},{4,477},{3,478},{4,479}
        },
        {
            {0,480}
        },
        {
            {0,484}
        },
        {
            {0,485},{18,486},{0,487},{18,488}
        },
        {
            {18,489}
        },
        {
            {0,490},{1,491},{3,492},{1,493}
        },
        {
            {1,494}
        },
        {
            {30,495}
        },
        {
            {3,496}
        },
        {
            {10,497},{11,153}
        },
        {
            {0,498}
        },
        {
            {1,499},{3,500}
        },
        {
            {0,501}
        },
        {
            {1,502}
        },
        {
            {1,503},{0,504},{1,505}
        },
        {
            {0,506}
        },
        {
            {0,507},{1,508}
        },
        {
            {1,152}
        },
        {
        },
        {
            {3,124},{2,125}
        },
        {
            {1,509}
        },
        {
            {0,468}
        },
        {
            {1,392}
        },
        {
            {0,496}
        },
        {
            {0,509}
        },
        {
            {-2,11},{-2,12}
        }
    };
    /**
     * Seven rows of prebuilt Command values, each made with the constructor order type, element,
     * modifier, level, count, the same order combineItems uses. Rows 0, 3 and 5 repeat the same
     * five types and differ only in the level given to type 8 (0, 1 or 2). Rows 1, 4 and 6 hold
     * types 42 to 46 with element 5 and modifier -20. For element 5 describeDetails prints no
     * element line, and for modifier -20 describeItem adds no modifier prefix. Row 2 holds type 1
     * and types 28 to 35 at level 0.
     */
    public static final Command[][] itemTable = new Command[][]
    {
        {
            new Command((short)39,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)40,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)41,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)8,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)10,(byte)-10,(byte)-20,(byte)0,1)
        },
        {
            new Command((short)42,(byte)5,(byte)-20,(byte)0,1),
            new Command((short)43,(byte)5,(byte)-20,(byte)0,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)0,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)1,1),
            new Command((short)45,(byte)5,(byte)-20,(byte)0,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)0,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)1,1)
        },
        {
            new Command((short)1,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)28,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)29,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)30,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)31,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)32,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)33,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)34,(byte)-10,(byte)-20,(byte)0,1),
            new Command((short)35,(byte)-10,(byte)-20,(byte)0,1)
        },
        {
            new Command((short)39,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)40,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)41,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)8,(byte)-10,(byte)-20,(byte)1,1),
            new Command((short)10,(byte)-10,(byte)-20,(byte)0,1)
        },
        {
            new Command((short)44,(byte)5,(byte)-20,(byte)2,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)3,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)6,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)7,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)2,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)3,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)6,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)7,1)
        },
        {
            new Command((short)39,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)40,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)41,(byte)-10,(byte)-20,(byte)-10,1),
            new Command((short)8,(byte)-10,(byte)-20,(byte)2,1),
            new Command((short)10,(byte)-10,(byte)-20,(byte)0,1)
        },
        {
            new Command((short)44,(byte)5,(byte)-20,(byte)4,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)5,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)8,1),
            new Command((short)44,(byte)5,(byte)-20,(byte)9,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)4,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)5,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)8,1),
            new Command((short)46,(byte)5,(byte)-20,(byte)9,1)
        }
    };

    /**
     * Fills spawn-time fields of an actor according to its spriteId: sprite offsets, starting
     * state and direction, heights, power, score and several counters. A sprite without a case
     * falls into default and keeps every value it already had, and any field a case does not set
     * is also left as it was. Two groups read BattleScreen.stage, so the stage must be set before
     * this call. Sprites 9 and 130 to 132 get their level here, and computeStats later turns that
     * level into health and attack.
     */
    public static void setupStage(Actor actor)
    {
        switch (actor.spriteId)
        {
        // Sprites 0 to 3 share one setup. Their power depends on the stage: 3 on stage 54 and 7 on
        // every other stage. Unlike sprites 4 to 8 they set no score, so the score stays at
        // whatever the actor held.
        case 0:
        case 1:
        case 2:
        case 3:
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.startDirection = 2;
            actor.count = 20;
            actor.altFrame = 5;
            if (BattleScreen.stage == 54)
            {
                actor.power = 3;
            }
            else
            {
                actor.power = 7;
            }
            actor.lastDir = 0;
            actor.topHeight = 38;
            actor.patience = 8;
            break;

        // Sprites 4 to 8 set the same offsets, startState 2, score 32 and power 3, and differ only
        // in topHeight: 40, 46, 45, 38 and 56.
        case 4:
            actor.topHeight = 40;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.score = 32;
            actor.power = 3;
            break;

        case 5:
            actor.topHeight = 46;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.score = 32;
            actor.power = 3;
            break;

        case 6:
            actor.topHeight = 45;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.score = 32;
            actor.power = 3;
            break;

        case 7:
            actor.topHeight = 38;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.score = 32;
            actor.power = 3;
            break;

        case 8:
            actor.topHeight = 56;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 2;
            actor.score = 32;
            actor.power = 3;
            break;

        // Sprite 9 gets no shape offsets and no score here. Its level of 50 is what computeStats
        // case 9 reads to derive attack power and specialChance.
        case 9:
            actor.startState = 2;
            actor.level = 50;
            actor.startDirection = 0;
            actor.count = 10;
            actor.altFrame = 5;
            actor.topHeight = 58;
            actor.power = 12;
            actor.lastDir = 0;
            break;

        // Sprites 10 to 14 mirror 4 to 8 but start in state 3 with score 24. Only topHeight
        // differs between them: 40, 37, 39, 37 and 45.
        case 10:
            actor.topHeight = 40;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 3;
            actor.score = 24;
            actor.power = 3;
            break;

        case 11:
            actor.topHeight = 37;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 3;
            actor.score = 24;
            actor.power = 3;
            break;

        case 12:
            actor.topHeight = 39;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 3;
            actor.score = 24;
            actor.power = 3;
            break;

        case 13:
            actor.topHeight = 37;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 3;
            actor.score = 24;
            actor.power = 3;
            break;

        case 14:
            actor.topHeight = 45;
            actor.shape.offsetY = -18;
            actor.shape.offsetX = 5;
            actor.startState = 3;
            actor.score = 24;
            actor.power = 3;
            break;

        // Sprites 21, 22 and 35 share spawn values with startDirection 3. computeStats later
        // applies a different stat formula to each of them, and for 21 and 22 it also branches on
        // mode.
        case 21:
        case 22:
        case 35:
            actor.startState = 2;
            actor.startDirection = 3;
            actor.count = 10;
            actor.topHeight = 32;
            actor.power = 3;
            actor.score = 64;
            actor.altFrame = 5;
            actor.target = 64;
            actor.nextZ = 100;
            actor.idleTime = 20;
            actor.lastDir = 2;
            break;

        // Sprites 23, 24 and 26 share power 8, target 112 and idleTime 30. These are the highest
        // power and target, and the longest idle time, in the 21 to 35 range.
        case 23:
        case 24:
        case 26:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.topHeight = 32;
            actor.power = 8;
            actor.score = 32;
            actor.altFrame = 5;
            actor.target = 112;
            actor.nextZ = 100;
            actor.idleTime = 30;
            actor.lastDir = 2;
            break;

        // Among sprites 21 to 35, only sprite 25 sets specialFlag. It also gets a taller topHeight
        // of 50, power 5 and score 96.
        case 25:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.topHeight = 50;
            actor.power = 5;
            actor.score = 96;
            actor.altFrame = 5;
            actor.target = 32;
            actor.nextZ = 100;
            actor.idleTime = 20;
            actor.specialFlag = 1;
            actor.lastDir = 2;
            break;

        // Sprites 27 and 28 share one case, and a second spriteId test inside it splits target (96
        // for 28, 32 for 27) and idleTime (40 for 28, 20 for 27).
        case 27:
        case 28:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.topHeight = 32;
            actor.power = 4;
            actor.score = 64;
            actor.altFrame = 5;
            if (actor.spriteId == 28)
                actor.target = 96;
            else
                actor.target = 32;
            actor.nextZ = 100;
            if (actor.spriteId == 28)
                actor.idleTime = 40;
            else
                actor.idleTime = 20;
            actor.lastDir = 2;
            break;

        // Sprite 29 starts facing direction 2, while sprites 23 to 28 and 31 to 33 start at
        // direction 0.
        case 29:
            actor.startState = 2;
            actor.startDirection = 2;
            actor.count = 10;
            actor.topHeight = 32;
            actor.power = 5;
            actor.score = 96;
            actor.altFrame = 5;
            actor.target = 32;
            actor.nextZ = 100;
            actor.idleTime = 20;
            actor.lastDir = 2;
            break;

        // Sprites 31 to 33 have the lowest power of this range, 2, combined with a score of 96 and
        // a target of 64.
        case 31:
        case 32:
        case 33:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.topHeight = 32;
            actor.power = 2;
            actor.score = 96;
            actor.altFrame = 5;
            actor.target = 64;
            actor.nextZ = 100;
            actor.idleTime = 30;
            actor.lastDir = 2;
            break;

        // Sprite 43 sets only topHeight and startState. Its shape offsets and combat fields are
        // left untouched.
        case 43:
            actor.topHeight = 24;
            actor.startState = 0;
            break;

        // Sprites 51 and 200 use offsets of -17 and 2 instead of the -18 and 5 used by sprites 0
        // to 14.
        case 51:
        case 200:
            actor.startState = 0;
            actor.shape.offsetY = -17;
            actor.shape.offsetX = 2;
            actor.topHeight = 24;
            break;

        // Sprite 70 starts in state 1 with topHeight 32 and leaves offsets, power and score as
        // they were.
        case 70:
            actor.startState = 1;
            actor.topHeight = 32;
            break;

        // Sprite 83 only gets a topHeight of 40; every other field keeps its prior value.
        case 83:
            actor.topHeight = 40;
            break;

        // These sprites start in state 1 and face direction 0, with no height or combat values
        // set.
        case 92:
        case 93:
        case 155:
            actor.startState = 1;
            actor.facing = 0;
            break;

        case 94:
            actor.startState = 2;
            break;

        // Same as the 92, 93 and 155 group, except that mask is also cleared to 0.
        case 95:
        case 99:
        case 160:
            actor.startState = 1;
            actor.facing = 0;
            actor.mask = 0;
            break;

        // Sprites 98 and 187 get a low topHeight of 16 and facing 0, but no startState.
        case 98:
        case 187:
            actor.topHeight = 16;
            actor.facing = 0;
            break;

        // Sprite 120 sets power and specialFlag only. Its startState and heights are left as they
        // were.
        case 120:
            actor.power = 8;
            actor.specialFlag = 1;
            break;

        // Sprites 130 to 132 share topHeight 64 and target 128, both higher than for sprites 21 to
        // 33. They also clear ready, as sprite 133 does. The fixed level assigned below is the
        // only stat input that differs between the three.
        case 130:
        case 131:
        case 132:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.topHeight = 64;
            actor.power = 4;
            actor.score = 64;
            actor.altFrame = 5;
            actor.target = 128;
            actor.nextZ = 100;
            actor.idleTime = 20;
            actor.ready = false;
            // Each of these three sprites gets its own fixed level. computeStats later reads
            // it without adding the node-36 bonus.
            if (actor.spriteId == 130)
                actor.level = 8;
            else
            if (actor.spriteId == 131)
            {
                actor.level = 23;
            }else
            if (actor.spriteId == 132)
            {
                actor.level = 32;
            }
            actor.lastDir = 2;
            break;

        // Sprite 133 sets no level, power or score. computeStats case 133 therefore works from
        // whatever level the actor already had, plus 5 when node 36 is done.
        case 133:
            actor.startState = 2;
            actor.startDirection = 0;
            actor.count = 10;
            actor.altFrame = 5;
            actor.topHeight = 78;
            actor.idleTime = 20;
            actor.ready = false;
            actor.lastDir = 2;
            break;

        // Sprites 180 to 184 start in state 3 facing direction 2 with score 24. Power is first set
        // to 2 for all five and then lowered to 1 for sprite 182 alone.
        case 180:
        case 181:
        case 182:
        case 183:
        case 184:
            actor.startState = 3;
            actor.startDirection = 2;
            actor.power = 2;
            actor.score = 24;
            if (actor.spriteId == 182)
            {
                actor.power = 1;
            }
            break;

        // facing becomes 2 only on stages 69 and 74. On any other stage the early break leaves
        // facing untouched.
        case 214:
        case 216:
            if (BattleScreen.stage != 69 && BattleScreen.stage != 74)
                break;
            actor.facing = 2;
            break;

        // Sprite 219 gets the highest power set in this method, 16, along with specialFlag and a
        // startHeight of 32. Its state and offsets stay as they were.
        case 219:
            actor.power = 16;
            actor.specialFlag = 1;
            actor.startHeight = 32;
            break;

        default:
            break;
        }
    }

    /**
     * Derives combat numbers from actor.level, so setupStage (or a rank bonus) must set
     * level before this runs. Most cases first add 5 to level when node 36 has status 4.
     * The actor is mutated, so calling this twice on one actor adds the bonus twice.
     */
    public static void computeStats(Actor actor)
    {
        switch (actor.spriteId)
        {
        // Sprite 9 applies no node-36 bonus and sets no defensePower or dodgeChance. Its maxHealth
        // is -1. With the level of 50 from setupStage, attack is levelAttackPower(50, 10) = 936320
        // / 3740 = 250.
        case 9:
            actor.maxHealth = -1;
            actor.attackPower = levelAttackPower(actor.level, 10);
            // For case 9, level 50 gives specialChance = 10 + (51 >> 1) = 35.
            actor.specialChance = (byte)(10 + (actor.level + 1 >> 1));
            actor.subtype = 4;
            actor.limit = 4;
            // Slot 4 gets a fixed 6 here, while the other sprite groups fill their slot from level
            // >> 3.
            actor.slotIds[4] = 6;
            break;

        case 21:
        case 22:
            // The node-36 bonus raises level itself. Health, attack, chances and the slot step
            // below are therefore all computed from the raised value, and the actor keeps the
            // higher level afterwards.
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            if (actor.mode == 0)
            {
                // Mode 0 and the other mode differ in health factor (15 vs 12), attack unit (10 vs
                // 8), defense divisor (4 vs 3) and dodge base (7 vs 5). Example for mode 0 with
                // level 0: maxHealth = 60, defensePower = 24 - 60/4 = 9.
                actor.maxHealth = 15 * (actor.level + 4);
                // For mode 0 at level 0 this gives (60 + 16 * 10) * 16 / (24 * 10) = 3520 / 240 =
                // 14.
                actor.attackPower = levelAttackPower(actor.level, 10);
                actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 4);
                actor.specialChance = (byte)(5 + (actor.level >> 2));
                actor.dodgeChance = (byte)(7 + actor.level / 3);
                actor.subtype = 2;
                actor.limit = 2;
                // level >> 3 gives one step per eight levels, so level 7 gives 0 and level 16
                // gives 2. subtype and limit hold the same index as the slot that receives this
                // step.
                actor.slotIds[2] = (byte)(actor.level >> 3);
                break;
            }
            // Any mode other than 0 reaches this branch. At level 0 it gives maxHealth 48,
            // attackPower levelAttackPower(0, 8) = 188 * 16 / 192 = 15 and defensePower 24 - 48 /
            // 3 = 8.
            actor.maxHealth = 12 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 8);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 3);
            actor.specialChance = (byte)(5 + (actor.level >> 2));
            actor.dodgeChance = (byte)(5 + actor.level / 3);
            actor.subtype = 2;
            actor.limit = 2;
            actor.slotIds[2] = (byte)(actor.level >> 3);
            break;

        // Sprites 23, 24 and 26 at level 0 get maxHealth 80 and attackPower 252 * 16 / 288 = 14.
        // Their special and dodge chances have no base value, so both start at 0 until level
        // reaches 5 and 8.
        case 23:
        case 24:
        case 26:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 20 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 12);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 3);
            actor.specialChance = (byte)(actor.level / 5);
            actor.dodgeChance = (byte)(actor.level >> 3);
            actor.subtype = 1;
            actor.limit = 1;
            // This group always writes its step into slot 1.
            actor.slotIds[1] = (byte)(actor.level >> 3);
            break;

        // At level 0, sprite 25 gets maxHealth 64, defensePower 24 - 64 / 5 = 12, specialChance 5
        // and dodgeChance 5.
        case 25:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 16 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 10);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 5);
            actor.specialChance = (byte)(5 + (actor.level >> 1));
            actor.dodgeChance = (byte)(5 + (actor.level >> 2));
            actor.subtype = 3;
            actor.limit = 3;
            actor.slotIds[3] = (byte)(actor.level >> 3);
            break;

        // subtype comes from Utils.random(4), so limit and the slot that receives level >> 3 can
        // differ between two actors of this sprite. The slot written is whichever index that draw
        // returned.
        case 27:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 16 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 8);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 4);
            actor.specialChance = (byte)(5 + (actor.level >> 1));
            actor.dodgeChance = (byte)(5 + (actor.level >> 2));
            actor.subtype = (byte)Utils.random(4);
            actor.limit = actor.subtype;
            actor.slotIds[actor.subtype] = (byte)(actor.level >> 3);
            break;

        case 28:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 16 * (actor.level + 4);
            // Sprite 28 uses a flat attack power instead of levelAttackPower. Level 0 gives 60/10
            // = 6, and level 5 gives 140/10 = 14.
            actor.attackPower = (short)((60 + (actor.level << 4)) / 10);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 4);
            actor.specialChance = (byte)(5 + (actor.level >> 1));
            actor.dodgeChance = (byte)(5 + (actor.level >> 2));
            // Sprite 28 picks its slot at random in the same way as sprite 27.
            actor.subtype = (byte)Utils.random(4);
            actor.limit = actor.subtype;
            actor.slotIds[actor.subtype] = (byte)(actor.level >> 3);
            break;

        case 29:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            // Level 2 gives 95.
            actor.maxHealth = 19 * (actor.level + 3);
            // At level 2 this gives (92 + 260) * 26 / 380 = 24, defensePower 38 - 95 / 5 = 19,
            // specialChance 3 + 1 = 4 and dodgeChance 4 + 0 = 4.
            actor.attackPower = levelAttackPower(actor.level, 10);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 5);
            actor.specialChance = (byte)(3 + (actor.level + 1 >> 1));
            actor.dodgeChance = (byte)(4 + (actor.level + 1 >> 2));
            // Below level 5, subtype, limit and slot 1 are not set here.
            if (actor.level >= 5)
            {
                actor.subtype = 1;
                actor.limit = 1;
                actor.slotIds[1] = (byte)(actor.level >> 3);
            }
            break;

        // At level 0, sprites 31 to 33 get maxHealth 64, defensePower 24 - 16 = 8, specialChance 5
        // and dodgeChance 5. The slot step always goes to slot 0.
        case 31:
        case 32:
        case 33:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 16 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 10);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 4);
            actor.specialChance = (byte)(5 + (actor.level >> 2));
            actor.dodgeChance = (byte)(5 + actor.level / 3);
            actor.subtype = 0;
            actor.limit = 0;
            actor.slotIds[0] = (byte)(actor.level >> 3);
            break;

        // For sprite 35, mode is drawn at random here, whereas sprites 21 and 22 read a mode that
        // was set elsewhere. The formulas in this case do not branch on the mode they set.
        case 35:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.mode = (byte)Utils.random(2);
            // At level 0 this gives maxHealth 56, attackPower (60 + 144) * 16 / 216 = 15 and
            // defensePower 24 - 14 = 10.
            actor.maxHealth = 14 * (actor.level + 4);
            actor.attackPower = levelAttackPower(actor.level, 9);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 4);
            actor.specialChance = (byte)(6 + (actor.level >> 2));
            actor.dodgeChance = (byte)(5 + actor.level / 3);
            actor.subtype = 2;
            actor.limit = 2;
            actor.slotIds[2] = (byte)(actor.level >> 3);
            break;

        case 130:
        case 131:
        case 132:
            // No node-36 bonus is applied here, unlike the other groups. Level 8 gives
            // maxHealth = 2400 and attackPower = (60 + 128)/3 = 62.
            actor.maxHealth = 200 * (actor.level + 4);
            actor.attackPower = (short)((60 + (actor.level << 4)) / 3);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 60);
            actor.specialChance = (byte)(actor.level + 1 >> 1);
            actor.dodgeChance = (byte)(actor.level + 1 >> 2);
            actor.subtype = 4;
            actor.limit = 4;
            // Fills slots 0 through 5 with the same step, so slotIds must hold at least six
            // entries. Sprite 132 at level 32 gets 4 in every slot.
            for (int i = 5; i >= 0; i--)
                actor.slotIds[i] = (byte)(actor.level >> 3);
            actor.mode = 0;
            // Only sprites 131 and 132 are marked as upgraded. For sprite 130 the early break
            // leaves the flag as it was.
            if (actor.spriteId != 131 && actor.spriteId != 132)
                break;
            actor.upgraded = true;
            break;

        // At level 0, sprite 133 gets maxHealth 2000 and defensePower 24 - 2000 / 100 = 4.
        case 133:
            if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                actor.level += 5;
            actor.maxHealth = 500 * (actor.level + 4);
            // Level 0 gives (60 + 0) >> 1 = 30. The shift applies to the whole sum because +
            // binds tighter than >>.
            actor.attackPower = (short)(60 + (actor.level << 4) >> 1);
            actor.defensePower = levelDefensePower(actor.level, actor.maxHealth, 100);
            actor.specialChance = (byte)(actor.level + 1 >> 1);
            actor.dodgeChance = (byte)(actor.level + 1 >> 2);
            actor.subtype = 4;
            actor.limit = 4;
            for (int i = 5; i >= 0; i--)
            {
                actor.slotIds[i] = (byte)(actor.level >> 3);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Chooses a drop for an actor kind at the given level. Four kinds first get a chance at a
     * specific item tied to a UnitData node. Every other kind, and any failed special draw, goes
     * on to randomDrop. A special item is offered only while its node has status 2 and
     * UnitData.canUse for that node is false, and each special path builds a new Command.
     */
    public static Command rollDrop(short kind, byte level)
    {
        switch (kind)
        {
        case 23:
            // Kind 23 offers specials only on cell types 12 to 16. On any other cell it goes
            // straight to the random drop.
            if (BattleScreen.cellType >= 12 && BattleScreen.cellType <= 16)
            {
                // Node 82 is checked first. If it qualifies, only its Utils.random(5) == 0 draw is
                // tried and node 109 is not considered, even when that draw fails.
                if (UnitData.nodes[82].status == 2 && !UnitData.canUse(82))
                {
                    if (Utils.random(5) == 0)
                        return new Command((short)49, (byte)-10, (byte)-20, (byte)-10, 1);
                    break;
                }
                if (UnitData.nodes[109].status == 2 && !UnitData.canUse(109) && Utils.random(5) == 0)
                    return new Command((short)67, (byte)-10, (byte)-20, (byte)-10, 1);
            }
            break;

        // Kind 25 has a single special item, tied to node 108, with the same five-way draw.
        case 25:
            if (UnitData.nodes[108].status == 2 && !UnitData.canUse(108) && Utils.random(5) == 0)
                return new Command((short)66, (byte)-10, (byte)-20, (byte)-10, 1);
            break;

        // Kind 29 tries node 103 first. As with node 82, when that node qualifies but its draw
        // fails, the break skips the node 101 check.
        case 29:
            if (UnitData.nodes[103].status == 2 && !UnitData.canUse(103))
            {
                if (Utils.random(5) == 0)
                    return new Command((short)64, (byte)-10, (byte)-20, (byte)-10, 1);
                break;
            }
            // Node 101's item is shared by kinds 29 and 33 and uses the wider Utils.random(20) ==
            // 0 draw. It is tried only when the kind's own node does not qualify.
            if (UnitData.nodes[101].status == 2 && !UnitData.canUse(101) && Utils.random(20) == 0)
                return new Command((short)70, (byte)-10, (byte)-20, (byte)-10, 1);
            break;

        case 33:
            // Kind 33 mirrors kind 29, with node 104 and item type 65 in place of node 103 and
            // type 64.
            if (UnitData.nodes[104].status == 2 && !UnitData.canUse(104))
            {
                if (Utils.random(5) == 0)
                    return new Command((short)65, (byte)-10, (byte)-20, (byte)-10, 1);
                break;
            }
            if (UnitData.nodes[101].status == 2 && !UnitData.canUse(101) && Utils.random(20) == 0)
                return new Command((short)70, (byte)-10, (byte)-20, (byte)-10, 1);
            break;

        default:
            break;
        }
        // Reached whenever no kind-specific item was returned, including after a failed special
        // draw.
        return randomDrop(level);
    }

    /**
     * Splits a 0-99 roll into bands whose widths depend on the hero's trend. For trend > 0 the
     * limits are 20/25/35/36/41. For trend < 0 they are 20/21/26/36/41. For neutral they are
     * 20/23/28/33/38. A roll at or above the last limit, or a band whose pool is null or holds no
     * entry for the level, yields null (no drop).
     */
    private static Command randomDrop(byte level)
    {
        int roll = Utils.random(100);
        // The hero's trend sets the pool widths. The level argument only decides which entries
        // inside a pool qualify.
        byte trend = getTrend(0);
        int baseLimit = 20;
        int commonLimit;
        int bandLimit;
        int tierLimit;
        // the share of each drop pool depends on the hero's alignment
        if (trend > 0)
        {
            commonLimit = baseLimit + 5;
            bandLimit = commonLimit + 10;
            tierLimit = bandLimit + 1;
        } else
        if (trend < 0)
        {
            commonLimit = baseLimit + 1;
            bandLimit = commonLimit + 5;
            tierLimit = bandLimit + 10;
        } else
        {
            commonLimit = baseLimit + 3;
            bandLimit = commonLimit + 5;
            tierLimit = bandLimit + 5;
        }
        int lowTierLimit = tierLimit + 5;
        // The basic drop is built fresh. Utils.random(4) picks the element, the modifier is min(2,
        // level / 15), and the count adds a margin for the hero's lead in level. Hero level 30
        // against level 10 gives modifier 0 and count 1 + (0 or 1) + min(3, 20 / 5), which is 4 or
        // 5. A hero below the drop level adds nothing because of the max(0, ...).
        if (roll < baseLimit)
            return new Command((short)0, (byte)Utils.random(4), (byte)Math.min(2, level / 15), (byte)-10, 1 + Utils.random(2) + Math.max(0, Math.min(3, (Globals.levels[0] - level) / 5)));
        if (roll < commonLimit)
        {
            if (Globals.commonDrops != null)
            {
                // The indices are collected from the end of the pool backwards. found is a byte,
                // so a pool with more than 127 matches would overflow it. If no entry matches,
                // the roll gives no drop.
                byte found = 0;
                byte indices[] = new byte[Globals.commonDrops.length];
                // An entry qualifies when its level is at most level / 5 and above min(7, level /
                // 5 - 1). For level 23 that means exactly 4. For level 60 the lower bound stops at
                // 7, so entry levels 8 to 12 all qualify.
                for (byte n = (byte)(Globals.commonDrops.length - 1); n >= 0; n--)
                    if (Globals.commonDrops[n].level <= level / 5 && Globals.commonDrops[n].level > Math.min(7, level / 5 - 1))
                    {
                        indices[found] = n;
                        found++;
                    }

                // indices holds positions in the pool, so the pick returns the pool's own Command
                // object rather than a new one.
                if (found > 0)
                    return Globals.commonDrops[indices[Utils.random(found)]];
            }
        } else
        if (roll < bandLimit)
        {
            if (Globals.bandDrops != null)
            {
                byte found = 0;
                byte indices[] = new byte[Globals.bandDrops.length];
                // Level 20 or below takes entries of level 0, and above 20 takes level 1. Above 30
                // both level 1 and level 2 qualify, because level > 20 still holds.
                for (byte n = (byte)(Globals.bandDrops.length - 1); n >= 0; n--)
                    if (level <= 20 && Globals.bandDrops[n].level == 0 || level > 20 && Globals.bandDrops[n].level == 1 || level > 30 && Globals.bandDrops[n].level == 2)
                    {
                        indices[found] = n;
                        found++;
                    }

                if (found > 0)
                    return Globals.bandDrops[indices[Utils.random(found)]];
            }
        } else
        if (roll < tierLimit)
        {
            if (Globals.tierDrops != null)
            {
                byte found = 0;
                byte indices[] = new byte[Globals.tierDrops.length];
                // An entry qualifies when its level is at most level / 15 and above min(1, level /
                // 15 - 1). Level 10 takes entry level 0 only, level 40 takes level 2 only, and
                // level 60 takes levels 2 to 4.
                for (byte n = (byte)(Globals.tierDrops.length - 1); n >= 0; n--)
                    if (Globals.tierDrops[n].level <= level / 15 && Globals.tierDrops[n].level > Math.min(1, level / 15 - 1))
                    {
                        indices[found] = n;
                        found++;
                    }

                if (found > 0)
                    return Globals.tierDrops[indices[Utils.random(found)]];
            }
        } else
        if (roll < lowTierLimit && Globals.lowTierDrops != null)
        {
            byte found = 0;
            byte indices[] = new byte[Globals.lowTierDrops.length];
            // Uses the same test with a lower bound of min(0, level / 15 - 1). Level 10 takes
            // entry level 0, level 15 takes level 1, and level 40 takes levels 1 and 2.
            for (byte n = (byte)(Globals.lowTierDrops.length - 1); n >= 0; n--)
                if (Globals.lowTierDrops[n].level <= level / 15 && Globals.lowTierDrops[n].level > Math.min(0, level / 15 - 1))
                {
                    indices[found] = n;
                    found++;
                }

            if (found > 0)
                return Globals.lowTierDrops[indices[Utils.random(found)]];
        }
        return null;
    }

    /**
     * Maps a (type, index) pair to an id, or to -1 when nothing applies, choosing between
     * alternatives by the statuses of UnitData nodes. Within a case the first passing test wins,
     * so the order of the tests sets the priority. Some branches change shared state: they call
     * Events.trigger, set a node status or clear flags, and several of them then return -1. A
     * second call can therefore answer differently, so the method should be called only when the
     * result will be acted on.
     */
    public static final int lookupId(int type, int index)
    {
        switch (type)
        {
        case 2:
            switch (index)
            {
            case 1:
                // Node 36 being done wins over the node 23/25 pair. Index 1 does not also need
                // node 40 at status 1, unlike indexes 2, 3 and 6.
                if (UnitData.nodes[36].status == UnitData.STATE_DONE)
                    return 228;
                if (UnitData.nodes[23].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
                    return 156;
                return 20;

            // Indexes 2, 3 and 6 follow one pattern. Node 36 done with node 40 at 1 gives an id
            // from 221 to 223, otherwise the node 23/25 pair gives 157 to 159, and otherwise the
            // plain id is returned.
            case 2:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 221;
                if (UnitData.nodes[23].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
                    return 157;
                return 24;

            case 3:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 222;
                if (UnitData.nodes[23].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
                    return 158;
                return 25;

            case 4:
                return 26;

            case 5:
                return 27;

            case 6:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 223;
                if (UnitData.nodes[23].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
                    return 159;
                return 28;

            default:
                break;
            }
            break;

        // Type 3 has fixed ids with no node tests: indexes 1, 2 and 3 give 23, 21 and 22.
        case 3:
            switch (index)
            {
            case 1:
                return 23;

            case 2:
                return 21;

            case 3:
                return 22;

            default:
                break;
            }
            break;

        case 4:
            switch (index)
            {
            case 1:
                // Five outcomes in priority order: 220; event 1 with -1; event 1 with 155; a
                // one-time 19; and otherwise 29.
                if (UnitData.nodes[37].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 220;
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[37].status == 1)
                {
                    Events.trigger(1);
                    return -1;
                }
                if (UnitData.nodes[24].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
                {
                    Events.trigger(1);
                    return 155;
                }
                // The first call that finds node 3 at status 1 marks it done and returns 19. Later
                // calls skip this branch and return 29, unless one of the earlier tests passes.
                if (UnitData.nodes[3].status == 1)
                {
                    UnitData.nodes[3].status = UnitData.STATE_DONE;
                    return 19;
                }
                return 29;

            case 2:
                return 65;

            default:
                break;
            }
            break;

        case 13:
            switch (index)
            {
            case 0:
                return 41;
            case 1:
                // Index 1 stays at -1 until node 49 is done, then gives 42. Indexes 0 and 2 are
                // fixed.
                if (UnitData.nodes[49].status == UnitData.STATE_DONE)
                    return 42;
                return -1;
            case 2:
                return 43;
            default:
                break;
            }
            break;

        case 19:
            switch (index)
            {
            case 1:
                // While node 11 is 1 and flag 16 is non-zero, fires event 11 and returns -1.
                // Otherwise the id is 60.
                if (UnitData.nodes[11].status == 1 && UnitData.flags[16] != 0)
                {
                    Events.trigger(11);
                    return -1;
                }
                return 60;
            default:
                break;
            }
            break;

        // Types 22 and 55 map indexes 0 and 1 to 41 and 42, like type 13 does, but without type
        // 13's gate on node 49.
        case 22:
            switch (index)
            {
            case 0:
                return 41;
            case 1:
                return 42;
            default:
                break;
            }
            break;

        case 29:
            switch (index)
            {
            case 1:
                // Once node 40 is done, index 1 fires event 1 and returns -1. Before that it gives
                // 88 when node 17 is done and 243 otherwise.
                if (UnitData.nodes[40].status == UnitData.STATE_DONE)
                {
                    Events.trigger(1);
                    return -1;
                }
                if (UnitData.nodes[17].status == UnitData.STATE_DONE)
                    return 88;
                return 243;
            case 2:
                return 243;
            case 3:
                if (UnitData.nodes[17].status == UnitData.STATE_DONE)
                    return 89;
                return 243;
            // Indexes 16, 19, 27 and 28 switch to ids 224 to 227 when node 36 is done and node 40
            // is 1. Otherwise they give their usual ids.
            case 16:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 224;
                return 101;
            case 18:
                // Fires event 55 and returns -1 while node 44 is done and node 45 is 1. With node
                // 45 done and node 113 not done it gives 260. Otherwise it gives 103.
                if (UnitData.nodes[44].status == UnitData.STATE_DONE && UnitData.nodes[45].status == 1)
                {
                    Events.trigger(55);
                    return -1;
                }
                if (UnitData.nodes[45].status == UnitData.STATE_DONE && UnitData.nodes[113].status != UnitData.STATE_DONE)
                    return 260;
                return 103;
            case 19:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 225;
                return 104;
            case 27:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 226;
                return 112;
            case 28:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 227;
                return 113;
            case 30:
                // When node 15 is done and node 17 is 1, the first such call also marks node 16
                // done and fires event 40. Later calls skip that inner block because node 16 is no
                // longer 1, but still return 84.
                if (UnitData.nodes[15].status == UnitData.STATE_DONE && UnitData.nodes[17].status == 1)
                {
                    if (UnitData.nodes[16].status == 1)
                    {
                        UnitData.nodes[16].status = UnitData.STATE_DONE;
                        Events.trigger(40);
                    }
                    return 84;
                }
                if (UnitData.nodes[17].status == UnitData.STATE_DONE && UnitData.nodes[18].status == 1)
                    return 90;
                return 84;
            case 60:
                // Node 42 done gives 251 with no side effect. Otherwise, with node 41 done, flags
                // 44 to 47 and 52 are cleared before event 9 fires, and -1 is returned.
                if (UnitData.nodes[42].status == UnitData.STATE_DONE)
                    return 251;
                if (UnitData.nodes[41].status == UnitData.STATE_DONE)
                {
                    UnitData.flags[44] = 0;
                    UnitData.flags[45] = 0;
                    UnitData.flags[46] = 0;
                    UnitData.flags[47] = 0;
                    UnitData.flags[52] = 0;
                    Events.trigger(9);
                    return -1;
                }
                return 247;
            default:
                // Indexes without their own case are mapped by an offset. Indexes 10 to 29 give
                // index + 85, so 10 gives 95 and 29 gives 114. Indexes 31 to 33 give index + 84,
                // so 31 gives 115. The explicit cases 16, 18, 19, 27 and 28 are handled before
                // this rule is reached.
                if (index >= 10 && index < 30)
                    return index + 85;
                if (index > 30 && index <= 33)
                    return index + 84;
                break;
            }
            break;

        case 30:
            switch (index)
            {
            // Node 31 done switches indexes 1 to 3 from 161 to 163 up to 180 to 182. For indexes 2
            // and 3, the node 36/40 test is checked before that.
            case 1:
                if (UnitData.nodes[31].status == UnitData.STATE_DONE)
                    return 180;
                return 161;
            case 2:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 230;
                if (UnitData.nodes[31].status == UnitData.STATE_DONE)
                    return 181;
                return 162;
            case 3:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 231;
                if (UnitData.nodes[31].status == UnitData.STATE_DONE)
                    return 182;
                return 163;
            case 8:
                return 169;
            default:
                break;
            }
            break;

        case 31:
            switch (index)
            {
            case 1:
                return 164;
            case 2:
                return 165;
            case 3:
                return 239;
            default:
                break;
            }
            break;

        case 32:
            switch (index)
            {
            case 1:
                return 168;
            case 2:
                return 166;
            case 3:
                return 167;
            default:
                break;
            }
            break;

        case 33:
            switch (index)
            {
            case 1:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 232;
                return 189;
            case 2:
                if (UnitData.nodes[36].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                    return 229;
                return 170;
            case 3:
                if (UnitData.nodes[31].status == UnitData.STATE_DONE)
                    return 188;
                return 171;
            default:
                break;
            }
            break;

        case 34:
            // Type 34 maps every index by a fixed offset of 168 with no range check, so index 2
            // gives 170.
            return index + 168;

        case 55:
            switch (index)
            {
            case 0:
                return 41;
            case 1:
                return 42;
            default:
                break;
            }
            break;

        default:
            break;
        }
        // Types and indexes without a case, and inner cases that only break, end here with -1.
        return -1;
    }

    /**
     * Builds an array whose slot 0 holds the number of used slots including itself, followed by
     * the node ids for the (type, i) pair that pass UnitData.canUse or UnitData.canStart. A header
     * of 1 means an empty list. When any id was added, 121 is appended as a final entry and
     * counted. With node 23 done and node 25 at 1, every pair returns the empty list. The array
     * has eight slots in all, and slots past the count stay 0.
     */
    public static final int[] listLinked(int type, int i)
    {
        int ids[] = new int[8];
        int count = 1;
        if (UnitData.nodes[23].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
        {
            ids[0] = count;
            return ids;
        }
        switch (type)
        {
        case 2:
            switch (i)
            {
            case 3:
                // Here a usable 85 is listed, and otherwise a startable 84. The two tests look at
                // different ids, and at most one of them is listed.
                if (UnitData.canUse(85))
                    ids[count++] = 85;
                else
                if (UnitData.canStart(84))
                    ids[count++] = 84;
                break;

            case 6:
                // Each id is listed at most once here, whether it is usable or only startable,
                // because canStart is tested only when canUse fails.
                if (UnitData.canUse(79))
                    ids[count++] = 79;
                else
                if (UnitData.canStart(79))
                    ids[count++] = 79;
                if (UnitData.canUse(80))
                    ids[count++] = 80;
                else
                if (UnitData.canStart(80))
                    ids[count++] = 80;
                if (UnitData.canUse(81))
                    ids[count++] = 81;
                else
                if (UnitData.canStart(81))
                    ids[count++] = 81;
                if (UnitData.canUse(83))
                    ids[count++] = 83;
                else
                if (UnitData.canStart(83))
                    ids[count++] = 83;
                break;

            default:
                break;
            }
            break;

        case 3:
            switch (i)
            {
            case 1:
                if (UnitData.canUse(52))
                    ids[count++] = 52;
                else
                if (UnitData.canStart(52))
                    ids[count++] = 52;
                if (UnitData.canUse(53))
                    ids[count++] = 53;
                else
                if (UnitData.canStart(53))
                    ids[count++] = 53;
                if (UnitData.canUse(67))
                    ids[count++] = 67;
                else
                if (UnitData.canStart(67))
                    ids[count++] = 67;
                // These four ids are added only through canStart, never through canUse. Each group
                // in this method with such a tail lists 123, then one of 116 to 118, then 119 and
                // 120.
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(116))
                    ids[count++] = 116;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 2:
                if (UnitData.canUse(57))
                    ids[count++] = 57;
                else
                if (UnitData.canStart(57))
                    ids[count++] = 57;
                if (UnitData.canUse(58))
                    ids[count++] = 58;
                else
                if (UnitData.canStart(58))
                    ids[count++] = 58;
                if (UnitData.canUse(71))
                    ids[count++] = 71;
                else
                if (UnitData.canStart(71))
                    ids[count++] = 71;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(117))
                    ids[count++] = 117;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 3:
                if (UnitData.canUse(62))
                    ids[count++] = 62;
                else
                if (UnitData.canStart(62))
                    ids[count++] = 62;
                if (UnitData.canUse(63))
                    ids[count++] = 63;
                else
                if (UnitData.canStart(63))
                    ids[count++] = 63;
                if (UnitData.canUse(75))
                    ids[count++] = 75;
                else
                if (UnitData.canStart(75))
                    ids[count++] = 75;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(118))
                    ids[count++] = 118;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            default:
                break;
            }
            break;

        case 4:
            switch (i)
            {
            case 2:
                if (UnitData.canUse(82))
                    ids[count++] = 82;
                else
                if (UnitData.canStart(82))
                    ids[count++] = 82;
                break;

            default:
                break;
            }
            break;

        case 29:
            switch (i)
            {
            case 10:
                if (UnitData.canUse(59))
                    ids[count++] = 59;
                else
                if (UnitData.canStart(59))
                    ids[count++] = 59;
                if (UnitData.canUse(60))
                    ids[count++] = 60;
                else
                if (UnitData.canStart(60))
                    ids[count++] = 60;
                if (UnitData.canUse(61))
                    ids[count++] = 61;
                else
                if (UnitData.canStart(61))
                    ids[count++] = 61;
                if (UnitData.canUse(72))
                    ids[count++] = 72;
                else
                if (UnitData.canStart(72))
                    ids[count++] = 72;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(117))
                    ids[count++] = 117;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 11:
                if (UnitData.canUse(64))
                    ids[count++] = 64;
                else
                if (UnitData.canStart(64))
                    ids[count++] = 64;
                if (UnitData.canUse(65))
                    ids[count++] = 65;
                else
                if (UnitData.canStart(65))
                    ids[count++] = 65;
                if (UnitData.canUse(66))
                    ids[count++] = 66;
                else
                if (UnitData.canStart(66))
                    ids[count++] = 66;
                if (UnitData.canUse(76))
                    ids[count++] = 76;
                else
                if (UnitData.canStart(76))
                    ids[count++] = 76;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(118))
                    ids[count++] = 118;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 12:
                if (UnitData.canUse(54))
                    ids[count++] = 54;
                else
                if (UnitData.canStart(54))
                    ids[count++] = 54;
                if (UnitData.canUse(68))
                    ids[count++] = 68;
                else
                if (UnitData.canStart(68))
                    ids[count++] = 68;
                if (UnitData.canUse(69))
                    ids[count++] = 69;
                else
                if (UnitData.canStart(69))
                    ids[count++] = 69;
                if (UnitData.canUse(70))
                    ids[count++] = 70;
                else
                if (UnitData.canStart(70))
                    ids[count++] = 70;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(116))
                    ids[count++] = 116;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 14:
                if (UnitData.canStart(87))
                    ids[count++] = 87;
                if (UnitData.canStart(94))
                    ids[count++] = 94;
                break;

            case 15:
                // Ids 86, 88, 89, 93 and 95 are listed only when usable and 96 only when
                // startable. Neither test falls back to the other.
                if (UnitData.canUse(86))
                    ids[count++] = 86;
                if (UnitData.canUse(88))
                    ids[count++] = 88;
                if (UnitData.canUse(89))
                    ids[count++] = 89;
                if (UnitData.canUse(93))
                    ids[count++] = 93;
                if (UnitData.canUse(95))
                    ids[count++] = 95;
                if (UnitData.canStart(96))
                    ids[count++] = 96;
                break;

            case 18:
                if (UnitData.canUse(112))
                    ids[count++] = 112;
                else
                if (UnitData.canStart(112))
                    ids[count++] = 112;
                if (UnitData.canUse(113))
                    ids[count++] = 113;
                else
                if (UnitData.canStart(113))
                    ids[count++] = 113;
                break;

            case 19:
                if (UnitData.canUse(98))
                    ids[count++] = 98;
                else
                if (UnitData.canStart(98))
                    ids[count++] = 98;
                if (UnitData.canUse(99))
                    ids[count++] = 99;
                else
                if (UnitData.canStart(99))
                    ids[count++] = 99;
                if (UnitData.canUse(100))
                    ids[count++] = 100;
                else
                if (UnitData.canStart(100))
                    ids[count++] = 100;
                if (UnitData.canUse(114))
                    ids[count++] = 114;
                else
                if (UnitData.canStart(114))
                    ids[count++] = 114;
                break;

            case 29:
                if (UnitData.canUse(105))
                    ids[count++] = 105;
                if (UnitData.canUse(106))
                    ids[count++] = 106;
                if (UnitData.canUse(110))
                    ids[count++] = 110;
                if (UnitData.canUse(111))
                    ids[count++] = 111;
                if (UnitData.canStart(102))
                    ids[count++] = 102;
                if (UnitData.canStart(107))
                    ids[count++] = 107;
                break;

            case 31:
                if (UnitData.canUse(87))
                    ids[count++] = 87;
                if (UnitData.canUse(90))
                    ids[count++] = 90;
                if (UnitData.canUse(91))
                    ids[count++] = 91;
                if (UnitData.canUse(96))
                    ids[count++] = 96;
                if (UnitData.canUse(97))
                    ids[count++] = 97;
                if (UnitData.canStart(86))
                    ids[count++] = 86;
                if (UnitData.canStart(88))
                    ids[count++] = 88;
                if (UnitData.canStart(92))
                    ids[count++] = 92;
                break;

            case 32:
                if (UnitData.canUse(92))
                    ids[count++] = 92;
                if (UnitData.canUse(94))
                    ids[count++] = 94;
                if (UnitData.canStart(91))
                    ids[count++] = 91;
                if (UnitData.canStart(93))
                    ids[count++] = 93;
                if (UnitData.canStart(95))
                    ids[count++] = 95;
                break;

            // The mirror of type 2 index 3: a usable 84 is listed, and otherwise a startable 85.
            case 33:
                if (UnitData.canUse(84))
                    ids[count++] = 84;
                else
                if (UnitData.canStart(85))
                    ids[count++] = 85;
                break;

            default:
                break;
            }
            break;

        case 30:
            switch (i)
            {
            case 1:
                // canUse and canStart are separate ifs here, so an id such as 103 for which both
                // tests pass is listed twice.
                if (UnitData.canUse(102))
                    ids[count++] = 102;
                if (UnitData.canUse(103))
                    ids[count++] = 103;
                if (UnitData.canUse(104))
                    ids[count++] = 104;
                if (UnitData.canUse(107))
                    ids[count++] = 107;
                if (UnitData.canUse(108))
                    ids[count++] = 108;
                if (UnitData.canUse(109))
                    ids[count++] = 109;
                if (UnitData.canStart(103))
                    ids[count++] = 103;
                if (UnitData.canStart(104))
                    ids[count++] = 104;
                if (UnitData.canStart(105))
                    ids[count++] = 105;
                if (UnitData.canStart(108))
                    ids[count++] = 108;
                if (UnitData.canStart(109))
                    ids[count++] = 109;
                if (UnitData.canStart(110))
                    ids[count++] = 110;
                break;

            default:
                break;
            }
            break;

        case 31:
            switch (i)
            {
            case 2:
                if (UnitData.canUse(101))
                    ids[count++] = 101;
                else
                if (UnitData.canStart(101))
                    ids[count++] = 101;
                break;

            default:
                break;
            }
            break;

        case 32:
            switch (i)
            {
            case 1:
                if (UnitData.canUse(55))
                    ids[count++] = 55;
                else
                if (UnitData.canStart(55))
                    ids[count++] = 55;
                if (UnitData.canUse(56))
                    ids[count++] = 56;
                else
                if (UnitData.canStart(56))
                    ids[count++] = 56;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(116))
                    ids[count++] = 116;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 2:
                if (UnitData.canUse(73))
                    ids[count++] = 73;
                else
                if (UnitData.canStart(73))
                    ids[count++] = 73;
                if (UnitData.canUse(74))
                    ids[count++] = 74;
                else
                if (UnitData.canStart(74))
                    ids[count++] = 74;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(117))
                    ids[count++] = 117;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            case 3:
                if (UnitData.canUse(77))
                    ids[count++] = 77;
                else
                if (UnitData.canStart(77))
                    ids[count++] = 77;
                if (UnitData.canUse(78))
                    ids[count++] = 78;
                else
                if (UnitData.canStart(78))
                    ids[count++] = 78;
                if (UnitData.canStart(123))
                    ids[count++] = 123;
                if (UnitData.canStart(118))
                    ids[count++] = 118;
                if (UnitData.canStart(119))
                    ids[count++] = 119;
                if (UnitData.canStart(120))
                    ids[count++] = 120;
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // 121 closes any non-empty list. With only 85 added, count goes from 1 to 2, then 121
        // raises it to 3, and the result begins {3, 85, 121}.
        if (count > 1)
            ids[count++] = 121;
        ids[0] = count;
        return ids;
    }

    /**
     * Returns true when a listed id below 115 has status 3, or has status 2 while UnitData.canUse
     * holds for it. The id check comes first, so 121 and ids 116 to 123 never index UnitData.nodes
     * here. An empty list, with header 1, returns false at once.
     */
    public static boolean hasPending(int item, int ordinal)
    {
        int ids[] = listLinked(item, ordinal);
        if (ids[0] == 1)
            return false;
        for (int n = 1; n < ids[0]; n++)
            if (ids[n] < 115 && (UnitData.nodes[ids[n]].status == 3 || UnitData.nodes[ids[n]].status == 2 && UnitData.canUse(ids[n])))
                return true;

        return false;
    }

    /**
     * Returns true when a listed id below 115 has status 1. An empty list returns false without
     * looping.
     */
    public static boolean hasReady(int item, int ordinal)
    {
        int ids[] = listLinked(item, ordinal);
        if (ids[0] == 1)
            return false;
        for (int n = 1; n < ids[0]; n++)
            if (UnitData.nodes[ids[n]].status == 1 && ids[n] < 115)
                return true;

        return false;
    }

    public static final int unusedId(int type)
    {
        switch (type)
        {
        default:
            return -1;
        }
    }

    public static final int unusedIndex(int group)
    {
        switch (group)
        {
        default:
            return -1;
        }
    }

    /**
     * Maps a (group, item) pair to a small index or to -1. Group 3 is answered entirely inside its
     * own switch. Group 29 uses its own values for items 10 to 12 and shares the group 32 table
     * for any other item, so lookupIndex(29, 2) gives 5. Any other group gives -1.
     */
    public static final int lookupIndex(int group, int item)
    {
        switch (group)
        {
        case 3:
            switch (item)
            {
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return -1;
            }

        case 29:
            switch (item)
            {
            case 10:
                return 3;
            case 11:
                return 4;
            case 12:
                return 2;
            default:
                break;
            }
            break;

        case 32:
            break;

        default:
            return -1;
        }
        // Shared by group 32 and by group 29 items outside 10 to 12: item 1 gives 2, item 2 gives
        // 5 and item 3 gives 6. Any other item gives -1.
        switch (item)
        {
        case 1:
            return 2;
        case 2:
            return 5;
        case 3:
            return 6;
        default:
            break;
        }
        return -1;
    }

    /**
     * Works like lookupIndex but with a separate table for each group. Group 29 items outside 10
     * to 12 give -1 instead of reaching a shared table. Group 32 maps 1, 2 and 3 to 2, 0 and 1,
     * the same as group 3.
     */
    public static final byte lookupSmall(int group, int item)
    {
        switch (group)
        {
        case 3:
            switch (item)
            {
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return -1;
            }

        case 29:
            switch (item)
            {
            case 10:
                return 0;
            case 11:
                return 1;
            case 12:
                return 2;
            default:
                return -1;
            }

        case 32:
            switch (item)
            {
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return -1;
            }

        default:
            break;
        }
        return -1;
    }

    /**
     * Returns a new array of consecutive ids for a type, or null for a type without a case. Type 0
     * gives {1, 2, 3, 4, 5} and type 2 gives {0}. Type 1 depends on the hero's trend: below 0 it
     * gives {9, 10, 11}, otherwise {7, 8, 9, 10, 11}.
     */
    public static final int[] buildIdRange(int type)
    {
        int ids[] = null;
        switch (type)
        {
        default:
            break;

        case 0:
            ids = new int[5];
            for (int i = ids.length - 1; i >= 0; i--)
                ids[i] = i + 1;

            break;

        case 1:
            if (getTrend(0) < 0)
            {
                ids = new int[3];
                for (int j = ids.length - 1; j >= 0; j--)
                    ids[j] = j + 9;

            } else
            {
                ids = new int[5];
                for (int k = ids.length - 1; k >= 0; k--)
                    ids[k] = k + 7;

            }
            break;

        case 2:
            ids = new int[1];
            for (int l = ids.length - 1; l >= 0; l--)
                ids[l] = l;

            break;
        }
        return ids;
    }

    /**
     * Collects ids from Config.offsets. Case i takes every value from offsets[i] up to but not
     * including offsets[i + 1], so offsets must hold at least i + 2 entries. An empty range, and
     * any i without a case, including 6, leave the result null. Case 0 is built differently from
     * the others.
     */
    public static final int[] buildRangeFromOffsets(int i)
    {
        int[] ids = null;
        switch (i)
        {
        default:
            break;

        case 0:
            // Case 0 joins range 0, minus the single value 2, with range 6, from which it drops
            // every third value starting with the first. With offsets[6] = 30 and offsets[7] = 36,
            // range 6 contributes 31, 32, 34 and 35.
            for (int j = Config.offsets[0]; j < Config.offsets[1]; j++)
                if (j != 2)
                    ids = Utils.append(ids, j);

            for (int k = Config.offsets[6]; k < Config.offsets[7]; k++)
                if ((k - Config.offsets[6]) % 3 != 0)
                    ids = Utils.append(ids, k);

            break;
        case 1:
            for (int l = Config.offsets[1]; l < Config.offsets[2]; l++)
                ids = Utils.append(ids, l);

            break;
        case 2:
            for (int i1 = Config.offsets[2]; i1 < Config.offsets[3]; i1++)
                ids = Utils.append(ids, i1);

            break;
        case 3:
            for (int j1 = Config.offsets[3]; j1 < Config.offsets[4]; j1++)
                ids = Utils.append(ids, j1);

            break;
        case 4:
            for (int k1 = Config.offsets[4]; k1 < Config.offsets[5]; k1++)
                ids = Utils.append(ids, k1);

            break;
        case 5:
            for (int l1 = Config.offsets[5]; l1 < Config.offsets[6]; l1++)
                ids = Utils.append(ids, l1);

            break;
        case 7:
            for (int i2 = Config.offsets[7]; i2 < Config.offsets[8]; i2++)
                ids = Utils.append(ids, i2);

            break;
        case 8:
            for (int j2 = Config.offsets[8]; j2 < Config.offsets[9]; j2++)
                ids = Utils.append(ids, j2);

            break;

        case 9:
            for (int k2 = Config.offsets[9]; k2 < Config.offsets[10]; k2++)
                ids = Utils.append(ids, k2);

            break;

        case 10:
            for (int l2 = Config.offsets[10]; l2 < Config.offsets[11]; l2++)
                ids = Utils.append(ids, l2);

            break;
        case 11:
            for (int i3 = Config.offsets[11]; i3 < Config.offsets[12]; i3++)
                ids = Utils.append(ids, i3);

            break;
        }
        return ids;
    }

    /**
     * The base is shared by the four calc methods: 5 + level * 8 / 5, so level 10 gives 21. Attack
     * adds skill 2's level and twice the trend, then 3, 6 or 9 when the item in equipment slot 1
     * carries modifier 9, 10 or 11. The sum is clamped at 0 before the cast to short.
     */
    public static short calcAttack(byte who)
    {
        int i = 5 + (Globals.levels[who] << 3) / 5;
        i += getSkillLevel(who, 2);
        i += getTrend(who) << 1;
        // Globals.equipped holds inventory indexes, with -1 for an empty slot. calcAttack,
        // calcDefense, calcHealth and calcMorale each read the modifier of the item in slot 1, and
        // each one responds to a different group of three modifiers.
        if (Globals.equipped[1] != -1)
        {
            switch (Globals.inventory[Globals.equipped[1]].modifier)
            {
            default:
                break;
            case 9:
                i += 3;
                break;
            case 10:
                i += 6;
                break;
            case 11:
                i += 9;
                break;
            }
        }
        if (i < 0)
            i = 0;
        return (short)i;
    }

    /**
     * Defense uses skill 0 and adds the trend once. Modifiers 3 to 5 add 3, 6 or 9. Level 10 with
     * skill level 2 and trend -1 gives 21 + 2 - 1 = 22.
     */
    public static short calcDefense(byte who)
    {
        int i = 5 + (Globals.levels[who] << 3) / 5;
        i += getSkillLevel(who, 0);
        i += getTrend(who);
        if (Globals.equipped[1] != -1)
        {
            switch (Globals.inventory[Globals.equipped[1]].modifier)
            {
            default:
                break;
            case 3:
                i += 3;
                break;
            case 4:
                i += 6;
                break;
            case 5:
                i += 9;
                break;
            }
        }
        if (i < 0)
            i = 0;
        return (short)i;
    }

    /**
     * Health uses skill 3 and adds the trend once. Modifiers 12 to 14 add 3, 6 or 9, and the
     * result is clamped at 0.
     */
    public static short calcHealth(byte who)
    {
        int i = 5 + (Globals.levels[who] << 3) / 5;
        i += getSkillLevel(who, 3);
        i += getTrend(who);
        if (Globals.equipped[1] != -1)
        {
            switch (Globals.inventory[Globals.equipped[1]].modifier)
            {
            default:
                break;
            case 12:
                i += 3;
                break;
            case 13:
                i += 6;
                break;
            case 14:
                i += 9;
                break;
            }
        }
        if (i < 0)
            i = 0;
        return (short)i;
    }

    /**
     * Morale subtracts twice the trend, so a positive trend lowers morale while it raises attack.
     * Modifiers 6 to 8 add 3, 6 or 9. Level 0 with skill level 1 and trend 3 gives 5 + 1 - 6 = 0,
     * and trend 4 would give -2, which is clamped to 0.
     */
    public static short calcMorale(byte who)
    {
        int i = 5 + (Globals.levels[who] << 3) / 5;
        i += getSkillLevel(who, 1);
        i -= getTrend(who) << 1;
        if (Globals.equipped[1] != -1)
        {
            switch (Globals.inventory[Globals.equipped[1]].modifier)
            {
            default:
                break;
            case 6:
                i += 3;
                break;
            case 7:
                i += 6;
                break;
            case 8:
                i += 9;
                break;
            }
        }
        if (i < 0)
            i = 0;
        return (short)i;
    }

    /**
     * Each level adds 16 plus half the trend. trend >> 1 rounds toward negative infinity, so trend
     * -3 gives -2 and a gain of 14 per level. Trend 3 at level 10 gives 60 + 17 * 10 = 230, plus
     * extraBonus when a type 45 item is in slot 1.
     */
    public static short calcMaxHealth(byte who)
    {
        int i = 16 + (getTrend(who) >> 1);
        int k = 60 + i * Globals.levels[who] + extraBonus(who);
        return (short)k;
    }

    /**
     * Doubles calcDefense and adds shieldValue of the item in slot 1. calcDefense 22 with a type
     * 45 item at level 0 gives 44 + 8 = 52.
     */
    public static short calcDefensePower(byte who)
    {
        int i = (calcDefense(who) << 1) + offHandBonus(who);
        return (short)i;
    }

    /**
     * A hero-only figure that leaves out the shieldValue term. The slot 1 modifiers 3 to 5 still
     * count, because calcDefense reads them.
     */
    public static short baseDefensePower()
    {
        return (short)(calcDefense((byte)0) << 1);
    }

    /**
     * Doubles calcAttack and adds weaponBonus of the item in slot 0. calcAttack 21 with a type 42
     * item at level 1 gives 42 + 20 = 62.
     */
    public static short calcAttackPower(byte who)
    {
        int i = (calcAttack(who) << 1) + mainHandBonus(who);
        return (short)i;
    }

    /**
     * A hero-only figure without the weaponBonus term. calcAttack still includes the slot 1
     * modifiers 9 to 11.
     */
    public static short baseAttackPower()
    {
        return (short)(calcAttack((byte)0) << 1);
    }

    public static byte constantCap(byte who)
    {
        return 100;
    }

    /**
     * Subtraction binds tighter than >>, so this is 10 + (morale - level) >> 1, plus the level
     * step of a type 46 item in slot 1. Morale 21 at level 10 gives 10 + 5 = 15. Morale 5 at level
     * 10 gives 10 + (-5 >> 1) = 7.
     */
    public static byte calcSpecialChance(byte who)
    {
        return (byte)(10 + (calcMorale(who) - Globals.levels[who] >> 1) + offHandLevel(who));
    }

    /**
     * The hero's special chance without the slot 1 item term.
     */
    public static byte baseSpecialChance()
    {
        return (byte)(10 + (calcMorale((byte)0) - Globals.levels[0] >> 1));
    }

    /**
     * Mirrors calcSpecialChance using calcHealth, and adds the level step of a type 42 item in
     * slot 0.
     */
    public static byte calcDodgeChance(byte who)
    {
        return (byte)(10 + (calcHealth(who) - Globals.levels[who] >> 1) + mainHandLevel(who));
    }

    /**
     * The hero's dodge chance without the slot 0 item term.
     */
    public static byte baseDodgeChance()
    {
        return (byte)(10 + (calcHealth((byte)0) - Globals.levels[0] >> 1));
    }

    /**
     * Cubes level + 1, so level 9 gives 1000 and level 0 gives 1. level + 1 is held in a byte
     * before the product, so it must stay within the byte range.
     */
    public static int calcExperience(byte who)
    {
        byte i = (byte)(Globals.levels[who] + 1);
        return i * i * i;
    }

    public static int calcCost(Actor actor)
    {
        // Level 3 gives 16 >> 1 = 8. With option flag 6 set this becomes 32.
        int nCost = (actor.level + 1) * (actor.level + 1) >> 1;
        if (GameOptions.flags[6] != 0)
            nCost <<= 2;
        return nCost;
    }

    /**
     * Scales attack from level and a per-sprite unit, with truncating division. Level 0 with unit
     * 10 gives 220 * 16 / 240 = 14. Level 5 with unit 10 gives 550 * 41 / 590 = 38. The unit
     * divides the result, and the callers in this class pass 8 to 12.
     */
    public static short levelAttackPower(int level, int unit)
    {
        return (short)((60 + (level << 4) + (level * 5 + 16) * unit) * (level * 5 + 16) / ((24 + 7 * level) * unit));
    }

    /**
     * Starts from 24 + 7 * level and subtracts a share of maxHealth. A larger divisor keeps more
     * of the defense, which is how sprites 130 to 133, with divisors 60 and 100, keep a positive
     * value despite their large health.
     */
    public static short levelDefensePower(int level, int maxHealth, int divisor)
    {
        // Can go negative when maxHealth/divisor exceeds 24 + 7*level. Level 0 with health 60 and
        // divisor 4 gives 9.
        return (short)(24 + 7 * level - maxHealth / divisor);
    }

    /**
     * Scales base by (24 + 7 * level) / (16 + 5 * level) and subtracts otherScores. Base 100 gives
     * 150 at level 0 and 100 * 52 / 36 = 144 at level 4. The ratio falls toward 1.4 as level
     * grows.
     */
    public static int calcScore(short base, byte monsterLevel, short otherScores, byte trend)
    {
        int i = base * (24 + 7 * monsterLevel) / (16 + 5 * monsterLevel);
        return i - otherScores;
    }

    /**
     * Changes the value by five percent per level of difference, clamped to between 10 and 150
     * percent. Hero 5 against monster 10 gives 75 percent, so 200 becomes 150. Hero 20 against 5
     * would give 175 percent and is held at 150.
     */
    public static int scaleByDifference(int value, byte heroLvl, byte monsterLvl)
    {
        int p = 100 + (heroLvl - monsterLvl) * 5;

        p = Math.max(10, Math.min(150, p));

        return value * p / 100;
    }

    /**
     * Only trends -1 and 1 change the amount; every other trend returns it unchanged. At -1 the
     * amount gains 5 percent, plus 5 for each point by which twice the leader level exceeds the
     * monster level: leader 10 against 15 gives 130 percent. At 1 it loses 5 percent, plus 5 for
     * each point by which twice the monster level exceeds the leader level: monster 10 against
     * leader 15 gives 70 percent.
     */
    public static int adjustByTrend(byte trend, int amount, byte leaderLevel, byte monsterLvl)
    {
        if (trend == -1)
            return amount * (105 + Math.max(0, (leaderLevel << 1) - (int)monsterLvl) * 5) / 100;
        if (trend == 1)
            return amount * (95 - Math.max(0, (monsterLvl << 1) - (int)leaderLevel) * 5) / 100;
        else
            return amount;
    }

    /**
     * Multiplies by 90 plus Utils.random(20) percent, truncates, and returns at least 1. Value 10
     * at 95 percent gives 9, and value 0 always gives 1.
     */
    public static int randomizeScale(int value)
    {
        int rand = 90 + Utils.random(20);
        return Math.max(1, value * rand / 100);
    }

    public static boolean rollAttackHit(Actor actor1, Actor actor2)
    {
        // The defender's dodge chance lowers the chance. Each level of lead adds 3 points.
        int nThreshold = 100 - actor2.dodgeChance + (actor1.level - actor2.level) * 3;
        // Dodge 10 with a two-level lead gives 100 - 10 + 6 = 96, and the hit lands when the roll
        // is at most 96.
        if (Utils.random(100) <= nThreshold)
            return true;
        else
            return false;
    }

    /**
     * Starts from the attacker's specialChance and adds 2 for each level of lead. 15 with a lead
     * of 3 gives 21. A deficit of 10 would bring it to -5, which fails against any non-negative
     * roll.
     */
    public static boolean rollSpecialHit(Actor actor1, Actor actor2)
    {
        int nThreshold = actor1.specialChance + ((actor1.level - actor2.level) << 1);
        if (Utils.random(100) <= nThreshold)
            return true;
        else
            return false;
    }

    /**
     * Integer division truncates toward zero, so alignment -39 to 39 gives trend 0, 40 to 79 gives
     * 1, and -40 to -79 gives -1. When the training methods here change alignment they keep it
     * within -200 to 200, which holds the trend to -5 to 5, the same range statsOf uses for
     * requirements.
     */
    public static byte getTrend(int i)
    {
        return (byte)(Globals.alignment[i] / 40);
    }

    /**
     * practiceSkill never lets points pass 200, so for points it sets this returns levels 1 to 6,
     * and describeStats treats 6 as the top.
     */
    public static byte getSkillLevel(int who, int skill)
    {
        // Points 0 to 39 give level 1, and 200 gives 6.
        return (byte)(Globals.skillPoints[who][skill] / 40 + 1);
    }

    /**
     * Returns -1, before any progress is made, when the slot's training level is below level; the
     * Utils.random(3) draw still happens first. Otherwise the gain is 1 or 2 plus half of min(4,
     * gap), and a draw at or below 2 - (min(4, gap) & 1) gives the smaller gain. A gap of 3 gives
     * threshold 1, so draws 0 and 1 give 2 and draw 2 gives 3. advanceSkill then runs with the
     * same level.
     */
    public static byte rollSkillGain(byte slot, byte level)
    {
        int bonus = 2 - (Math.min(4, Globals.trainingLevels[slot] - level) & 1);
        int roll = Utils.random(3);
        if (Globals.trainingLevels[slot] - level < 0)
            return -1;
        int gain;
        if (roll <= bonus)
            gain = 1 + (Math.min(4, Globals.trainingLevels[slot] - level) >> 1);
        else
            gain = 2 + (Math.min(4, Globals.trainingLevels[slot] - level) >> 1);
        advanceSkill(slot, level);
        return (byte)gain;
    }

    public static void advanceSkill(byte slot, byte level)
    {
        // A slot at training level 10 or above gains nothing and shows no message.
        if (Globals.trainingLevels[slot] >= 10)
            return;
        // xp is level + 3 minus the training level, and never negative: level 4 against training
        // level 2 gives 5.
        int xp = Math.max(0, level + 3 - Globals.trainingLevels[slot]);
        Globals.trainingXp[slot] -= xp;
        byte oldLevel = Globals.trainingLevels[slot];
        // trainingXp holds what remains before the next level. Each time it drops to 0 or below,
        // the level rises and the cost of the next step, computed from the raised level, is added
        // back. From training level 2 with 3 remaining and xp 5: remaining becomes -2, level 3
        // adds 4 * 120 / 12 = 40, and 38 remains.
        while (Globals.trainingXp[slot] <= 0 && Globals.trainingLevels[slot] < 10)
        {
            Globals.trainingLevels[slot]++;
            Globals.trainingXp[slot] += xpToNextLevel(slot);
        }
        // If the loop stopped at level 10 with remaining still negative, the overshoot is taken
        // off xp so the message reports only what was used, and remaining is reset to 0.
        if (Globals.trainingXp[slot] < 0)
        {
            xp += Globals.trainingXp[slot];
            Globals.trainingXp[slot] = 0;
        }
        // The experience message appears only for positive xp and the level message only when the
        // level changed, so a call with xp 0 and no level-up shows nothing.
        if (xp > 0)
            BattleScreen.showMessage((new StringBuffer()).append(Strings.logTexts[15]).append(xp).toString());
        if (Globals.trainingLevels[slot] != oldLevel)
            BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[12]).append(Strings.statLabels[0]).append(Strings.uiTexts[30]).append(Strings.terms[13]).append(Globals.trainingLevels[slot]).toString());
    }

    /**
     * Computes (L + 1) * 120 / (15 - L): level 0 costs 8, level 3 costs 40 and level 9 costs 200.
     * The divisor stays positive for every level up to the cap of 10 that advanceSkill enforces.
     */
    public static int xpToNextLevel(byte slot)
    {
        return (Globals.trainingLevels[slot] + 1) * 120 / (15 - Globals.trainingLevels[slot]);
    }

    /**
     * Runs count practice steps on one skill and returns a total capped at 99. Skills 5 and -10
     * gain no points and take their total from the sum of all four skill levels instead. For the
     * other skills each step adds points through practiceSkill plus an amount based on the current
     * skill level against a mapped intensity, and the opposite skill may then be cut so that the
     * pair stays within 200 points.
     */
    public static int trainSkill(byte who, byte skill, byte intensity, int count)
    {
        int otherSkill = -1;
        int total = 0;
        int points = 0;
        if (skill != 5 && skill != -10)
        {
            int adjustedIntensity;
            // Intensity 1 maps to 3 and 2 maps to 5, and any other value maps to 1. A higher
            // mapped value makes the per-step amount smaller for the same skill level.
            switch (intensity)
            {
            case 1:
                adjustedIntensity = 3;
                break;

            case 2:
                adjustedIntensity = 5;
                break;

            default:
                adjustedIntensity = 1;
                break;
            }
            byte startingLevel = getSkillLevel(who, skill);
            for (int i = count; i > 0; i--)
            {
                // The level is read again on each step, so points gained in earlier steps change
                // the amounts of later steps.
                byte currentLevel = getSkillLevel(who, skill);
                int j = 2 - (Math.min(4, currentLevel - adjustedIntensity) & 1);
                points += practiceSkill(who, skill, intensity);
                // Each step adds 1 or 2 plus min(4, level - mapped intensity), which is negative
                // while the skill level is below the mapped value. Level 1 at intensity 2 (mapped
                // 5) adds -3 or -2 per step.
                if (Utils.random(3) <= j)
                    total += 1 + Math.min(4, currentLevel - adjustedIntensity);
                else
                    total += 2 + Math.min(4, currentLevel - adjustedIntensity);
            }
            byte endingLevel = getSkillLevel(who, skill);
            // Messages, level updates and the pair cap run only when at least one point was added.
            // A call with option flag 5 set, or with the skill already at 200, still returns its
            // total but changes nothing else.
            if (points > 0)
            {
                BattleScreen.showMessage((new StringBuffer()).append(Strings.logTexts[0]).append(Strings.statLabels[14 + skill]).append(Strings.uiTexts[12]).append(points).toString());
                if (startingLevel != endingLevel)
                {
                    // The new level is copied into Globals.player.slotIds, and the three refresh
                    // calls rebuild the derived values before the message names the skill and its
                    // new level.
                    Globals.player.slotIds[skill] = (byte)endingLevel;
                    Globals.refreshStats();
                    Globals.refreshCombat();
                    Globals.refreshDefense();
                    BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[14 + skill]).append(Strings.statLabels[0]).append(Strings.uiTexts[30]).append(Strings.terms[13]).append(endingLevel).toString());
                }
                // each skill is capped together with its opposite one
                switch (skill)
                {
                case 0:
                    otherSkill = 3;
                    break;

                case 1:
                    otherSkill = 2;
                    break;

                case 2:
                    otherSkill = 1;
                    break;

                case 3:
                    otherSkill = 0;
                    break;

                default:
                    break;
                }
                // If this skill and its partner together exceed 200 points, the partner is cut to
                // 200 minus this skill. Skill 0 at 150 with skill 3 at 80 cuts skill 3 to 50,
                // lowering its level from 3 to 2, and that change is stored and announced the same
                // way.
                if (otherSkill > -1 && Globals.skillPoints[who][otherSkill] + Globals.skillPoints[who][skill] > 200)
                {
                    byte startingOtherLevel = getSkillLevel(who, otherSkill);
                    Globals.skillPoints[who][otherSkill] = (short)(200 - Globals.skillPoints[who][skill]);
                    byte endingOtherLevel = getSkillLevel(who, otherSkill);
                    if (startingOtherLevel != endingOtherLevel)
                    {
                        Globals.player.slotIds[otherSkill] = (byte)endingOtherLevel;
                        Globals.refreshStats();
                        Globals.refreshCombat();
                        Globals.refreshDefense();
                        BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[14 + otherSkill]).append(Strings.statLabels[0]).append(Strings.uiTexts[30]).append(Strings.terms[13]).append(endingOtherLevel).toString());
                    }
                }
            }
            return Math.min(total, 99);
        }
        // For skills 5 and -10 each step adds 1 + sum / 3 + Utils.random(2). Levels 2, 2, 3 and 1
        // sum to 8, giving 3 plus the draw on each step.
        int skillSum = getSkillLevel(who, 0) + getSkillLevel(who, 1) + getSkillLevel(who, 2) + getSkillLevel(who, 3);
        for (int j = count; j > 0; j--)
            total += 1 + skillSum / 3 + Utils.random(2);

        return Math.min(total, 99);
    }

    /**
     * Returns the points actually added. Option flag 5 disables gain. Points never exceed 200.
     */
    public static int practiceSkill(byte who, byte skill, byte intensity)
    {
        if (GameOptions.flags[5] != 0)
            return 0;
        if (skill == 5 || skill == -10)
            return 0;
        int gain;
        // Below level 4 every practice gives 2 points. From level 4 on, only a non-zero intensity
        // keeps the gain at 2; intensity 0 gives 1.
        if (getSkillLevel(who, skill) < 4)
            gain = 2;
        else
        if (intensity != 0)
            gain = 2;
        else
            gain = 1;
        // The gain is trimmed so the total never passes 200: at 199 points a gain of 2 adds only
        // 1, and at 200 it adds 0.
        int added = Math.min(gain, 200 - Globals.skillPoints[who][skill]);
        Globals.skillPoints[who][skill] += added;
        return added;
    }

    /**
     * Builds a new Command of type restoreTemp when maskCommand is given. Types 3 and 4 take
     * element and modifier from maskCommand[1], so that array needs at least two entries. Type 6
     * is built with element -10, modifier -20 and level -10. Any other restoreTemp, or a null
     * maskCommand, gives null.
     */
    public static Command makeVariant(int which, short restoreTemp, Command maskCommand[])
    {
        Command command = null;
        getTrend(which);
        if (maskCommand != null)
        {
            switch (restoreTemp)
            {
            default:
                break;
            case 3:
                command = new Command(restoreTemp, maskCommand[1].element, maskCommand[1].modifier, (byte)-10, 1);
                break;
            case 4:
                command = new Command(restoreTemp, maskCommand[1].element, maskCommand[1].modifier, (byte)-10, 1);
                break;
            case 6:
                command = new Command(restoreTemp, (byte)-10, (byte)-20, (byte)-10, 1);
                break;
            }
        }
        return command;
    }

    /**
     * Merges two commands. The result keeps commands[0]'s type and level. When commands[1] has
     * type 3, its element replaces commands[0]'s element. When commands[1] has type 4, its element
     * and modifier become the modifier code 3 + 3 * element + modifier. Any other type for
     * commands[1] gives null, as does a null array.
     */
    public static Command combineItems(Command commands[])
    {
        if (commands == null)
            return null;
        Command command = null;
        // commands must hold at least two non-null entries whenever the array itself is not null.
        if (commands[1].type == 3)
            command = new Command(commands[0].type, commands[1].element, commands[0].modifier, commands[0].level, 1);
        else
        if (commands[1].type == 4)
        {
            byte modifier = commands[0].modifier;
            // Element 0 to 3 picks the group (3 to 5, 6 to 8, 9 to 11, 12 to 14) and modifier 0 to
            // 2 picks the step within it. Element 2 with modifier 1 gives 10, which calcAttack
            // reads as +6. Values outside these ranges keep commands[0]'s modifier.
            switch (commands[1].element)
            {
            case 0:
                switch (commands[1].modifier)
                {
                default:
                    break;
                case 0:
                    modifier = 3;
                    break;
                case 1:
                    modifier = 4;
                    break;
                case 2:
                    modifier = 5;
                    break;
                }
                break;
            case 1:
                switch (commands[1].modifier)
                {
                default:
                    break;
                case 0:
                    modifier = 6;
                    break;
                case 1:
                    modifier = 7;
                    break;
                case 2:
                    modifier = 8;
                    break;
                }
                break;
            case 2:
                switch (commands[1].modifier)
                {
                default:
                    break;
                case 0:
                    modifier = 9;
                    break;
                case 1:
                    modifier = 10;
                    break;
                case 2:
                    modifier = 11;
                    break;
                }
                break;
            case 3:
                switch (commands[1].modifier)
                {
                default:
                    break;
                case 0:
                    modifier = 12;
                    break;
                case 1:
                    modifier = 13;
                    break;
                case 2:
                    modifier = 14;
                    break;
                }
                break;
            default:
                break;
            }
            command = new Command(commands[0].type, commands[0].element, modifier, commands[0].level, 1);
        }
        return command;
    }

    /**
     * Runs count steps, each lowering the alignment of who through fatigueDelta and adding to a
     * returned total capped at 99. The per-step amount uses the current negative trend as a
     * deficit and is read again each step: 1 or 2 plus min(4, deficit - level). If the trend
     * changed, the refresh calls run once at the end and one message reports the new trend; a
     * second message gives the total alignment lost.
     */
    public static int trainingFatigue(byte who, byte level, int count)
    {
        int alignmentLoss = 0;
        int total = 0;
        byte startingTrend = getTrend(who);
        for (int j = count; j > 0; j--)
        {
            // A positive trend counts as a deficit of 0, so at level 2 a step adds 1 - 2 = -1 or 2
            // - 2 = 0.
            byte deficit = (byte)Math.max(0, -getTrend(who));
            int nThreshold = 2 - (Math.min(4, deficit - level) & 1);
            if (Utils.random(3) <= nThreshold)
                total += 1 + Math.min(4, deficit - level);
            else
                total += 2 + Math.min(4, deficit - level);
            // fatigueDelta returns the change it applied, which is 0 or negative, so negating it
            // adds up the points lost.
            alignmentLoss += -fatigueDelta(who, level);
        }

        byte endingTrend = getTrend(who);
        // The trend is compared only once, after the loop, so a trend that moves and comes back
        // within one call triggers no refresh.
        if (startingTrend != endingTrend)
        {
            Globals.refreshStats();
            Globals.refreshAlignment();
            Globals.refreshCombat();
            Globals.refreshDefense();
            Globals.refreshEquipment();
            // The trend is shown as a size: a positive one with uiTexts[23], a negative one with
            // uiTexts[22] and its value negated, and zero with terms[21] alone.
            if (endingTrend > 0)
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.uiTexts[23]).append(Strings.terms[13]).append(endingTrend).toString());
            else
            if (endingTrend < 0)
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.uiTexts[22]).append(Strings.terms[13]).append(-endingTrend).toString());
            else
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.terms[21]).toString());
        }
        if (alignmentLoss > 0)
            BattleScreen.showMessage((new StringBuffer()).append(Strings.logTexts[1]).append(alignmentLoss).toString());
        return Math.min(total, 99);
    }

    /**
     * Lowers alignment by one step and returns the change. At alignment 0 or below the step is 4 -
     * min(4, trend - level), so trend -1 at level 2 gives 4 + 3 = 7 and alignment falls by 7.
     * Alignment of 4 or more falls by 4, and 1 to 3 falls to exactly 0. The change is limited so
     * alignment never goes below -200.
     */
    public static int fatigueDelta(byte who, byte level)
    {
        short step;
        if (Globals.alignment[who] <= 0)
            step = (short)(-(4 - Math.min(4, getTrend(who) - level)));
        else
        if (Globals.alignment[who] >= 4)
            step = -4;
        else
            step = (short)(-Globals.alignment[who]);
        int change = Math.max(step, -200 - Globals.alignment[who]);
        Globals.alignment[who] += change;
        return change;
    }

    /**
     * The counterpart of trainingFatigue: raises alignment count times. From 0 or above each step
     * adds 4 - min(4, trend - level), so trend 0 at level 0 adds 4 and trend 3 at level 5 adds 6.
     * From below 0 each step adds at most 4 and never more than is needed to reach 0. Steps are
     * capped so alignment stays at or below 200.
     */
    public static void applyTraining(byte who, byte level, int count)
    {
        int alignmentGain = 0;
        byte startingTrend = getTrend(who);
        for (int j = count; j > 0; j--)
        {
            byte trend = getTrend(who);
            int l;
            // A negative alignment first climbs back to 0 in steps of up to 4: from -2 a single
            // step adds 2 and stops at 0.
            if (Globals.alignment[who] >= 0)
            {
                l = 4 - Math.min(4, trend - level);
            } else
            {
                l = Math.min(4, -Globals.alignment[who]);
            }
            l = Math.min(l, 200 - Globals.alignment[who]);
            alignmentGain += l;
            Globals.alignment[who] += l;
        }

        byte endingTrend = getTrend(who);
        // As in trainingFatigue, the refresh calls and the trend message run once, only when the
        // trend differs between start and end.
        if (startingTrend != endingTrend)
        {
            Globals.refreshStats();
            Globals.refreshAlignment();
            Globals.refreshCombat();
            Globals.refreshDefense();
            Globals.refreshEquipment();
            if (endingTrend > 0)
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.uiTexts[23]).append(Strings.terms[13]).append(endingTrend).toString());
            else
            if (endingTrend < 0)
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.uiTexts[22]).append(Strings.terms[13]).append(-endingTrend).toString());
            else
                BattleScreen.showMessage((new StringBuffer()).append(Strings.statLabels[11]).append(Strings.uiTexts[30]).append(Strings.terms[21]).toString());
        }
        if (alignmentGain > 0)
            BattleScreen.showMessage((new StringBuffer()).append(Strings.logTexts[1]).append(alignmentGain).toString());
    }

    /**
     * Returns weaponBonus of the item in slot 0, or 0 when that slot holds -1.
     */
    public static int mainHandBonus(byte who)
    {
        int i = 0;
        if (Globals.equipped[0] != -1)
            i = weaponBonus(Globals.inventory[Globals.equipped[0]]);
        return i;
    }

    /**
     * Types 42, 43 and 44 give 10, 8 and 6 per level step (level + 1), the same figures statsOf
     * stores in entry 7 for those types. Type 43 at level 2 gives 24. Every other type gives 0.
     */
    public static int weaponBonus(Command command)
    {
        int i;
        byte dmg = (byte)(command.level + 1);
        switch (command.type)
        {
        case 42:
            i = 10 * dmg;
            break;

        case 43:
            i = 8 * dmg;
            break;

        case 44:
            i = 6 * dmg;
            break;

        default:
            i = 0;
            break;
        }
        return i;
    }

    /**
     * Returns shieldValue of the item in slot 1, or 0 when that slot holds -1.
     */
    public static short offHandBonus(byte who)
    {
        short bonus = 0;
        if (Globals.equipped[1] != -1)
            bonus = shieldValue(Globals.inventory[Globals.equipped[1]]);
        return bonus;
    }

    /**
     * Gives the same values that statsOf stores in entry 7 for types 45 and 46, written in terms
     * of the level step.
     */
    public static short shieldValue(Command command)
    {
        short bonus;
        // Type 45 at strength 1 gives 9 - 1 - 0 = 8, and at strength 2
        // gives 18 - 1 - 1 = 16. Type 46 at strength 1 gives 7 - 2 = 5.
        byte strength = (byte)(command.level + 1);
        switch (command.type)
        {
        case 45:
            bonus = (short)(9 * strength - 1 - (strength + 1 & 1));
            break;

        case 46:
            bonus = (short)((15 * strength >> 1) - 2);
            break;

        default:
            bonus = 0;
            break;
        }
        return bonus;
    }

    /**
     * Adds 5 per level step of a type 45 item in slot 1, so level 1 gives 10. calcMaxHealth adds
     * it after the per-level growth.
     */
    public static short extraBonus(byte who)
    {
        short bonus = 0;
        if (Globals.equipped[1] != -1)
        {
            byte strength = (byte)(Globals.inventory[Globals.equipped[1]].level + 1);
            switch (Globals.inventory[Globals.equipped[1]].type)
            {
            case 45:
                bonus = (short)(strength * 5);
                break;
            default:
                break;
            }
        }
        return bonus;
    }

    /**
     * Returns the level step of a type 42 item in slot 0, equal to statsOf entry 8 for that type.
     * calcDodgeChance adds it.
     */
    public static byte mainHandLevel(byte who)
    {
        byte bonus = 0;
        if (Globals.equipped[0] != -1)
        {
            byte strength = (byte)(Globals.inventory[Globals.equipped[0]].level + 1);
            switch (Globals.inventory[Globals.equipped[0]].type)
            {
            case 42:
                bonus = strength;
                break;
            default:
                break;
            }
        }
        return bonus;
    }

    /**
     * Returns the level step of a type 46 item in slot 1, equal to statsOf entry 8 for that type.
     * calcSpecialChance adds it.
     */
    public static byte offHandLevel(byte who)
    {
        byte bonus = 0;
        if (Globals.equipped[1] != -1)
        {
            byte strength = (byte)(Globals.inventory[Globals.equipped[1]].level + 1);
            switch (Globals.inventory[Globals.equipped[1]].type)
            {
            case 46:
                bonus = strength;
                break;
            default:
                break;
            }
        }
        return bonus;
    }

    /**
     * Reads entry 9 of statsOf for a type 46 item in slot 1, which is 1 above level 4 and 0
     * otherwise. Any other item, or an empty slot, gives 0.
     */
    public static int shieldExtra()
    {
        if (Globals.equipped[1] != -1 && Globals.inventory[Globals.equipped[1]].type == 46)
            return statsOf(Globals.inventory[Globals.equipped[1]])[9];
        return 0;
    }

    /**
     * Tests substrings in a fixed order and returns the value tied to the first match, or 0 when
     * nothing matches. The order matters when a code holds several patterns: "0102" contains both
     * "01" and "02" and gets the "01" value. A null code throws NullPointerException at the first
     * indexOf.
     */
    public static int colorForCode(String hexCode)
    {
        if (hexCode.indexOf("0000") > -1)
            return 0x5b4a49;
        if (hexCode.indexOf("01") > -1)
            return 0x468d2f;
        if (hexCode.indexOf("02") > -1)
            return 0xc69a37;
        if (hexCode.indexOf("04") > -1)
            return 0x815281;
        if (hexCode.indexOf("06") > -1)
            return 0xffffff;
        if (hexCode.indexOf("07") > -1)
            return 0x141540;
        else
            return 0;
    }

    /**
     * Sorts an id into categories 0 to 9 by range and gives -1 for ids outside every range. No id
     * falls in two ranges, so the order of the checks does not change the result. The last line
     * gives 0 only for 30 to 33. For example, 5 gives -1, 29 gives 5 and 45 gives 2.
     */
    public static byte categoryOf(byte id)
    {
        if (id >= 7 && id <= 16)
            return 9;
        if (id == 2 || id == 3 || id == 6 || id == 4)
            return 8;
        if (id >= 17 && id <= 22)
            return 7;
        if (id == 29 || id >= 52 && id <= 55)
            return 5;
        if (id >= 23 && id <= 28)
            return 4;
        if (id >= 34 && id <= 38)
            return 3;
        if (id >= 65 && id <= 71)
            return 6;
        if (id >= 39 && id <= 51)
            return 2;
        if (id >= 60 && id <= 64)
            return 1;
        return id < 30 || id > 33 ? (byte)-1 : 0;
    }

    /**
     * Builds one flag per entry of Config.actions, all false at first, then sets flags 0 to 9 by
     * (type, i). Config.actions must therefore hold at least ten entries. && binds tighter than
     * ||, so "type == 17 && i == 3" is a single term. Some flags also need node state: flag 9
     * needs node 3 done, flag 7 needs node 8 done with node 40 at 1, and flag 3 needs node 26 done
     * with node 40 at 1.
     */
    public static boolean[] flagsFor(int type, int i)
    {
        boolean mask[] = new boolean[Config.actions.length];
        for (int j = Config.actions.length - 1; j >= 0; j--)
            mask[j] = false;

        if (type == 1 || type == 2 || type == 7 || type == 17 && i == 3)
            mask[8] = true;
        if (type == 2 && i == 0 || type == 7)
            if (UnitData.nodes[3].status == UnitData.STATE_DONE)
                mask[9] = true;
        if (type == 17 || type == 20 || type == 2 && i == 1 || type == 29 && i == 2)
            if (UnitData.nodes[8].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                mask[7] = true;
        if (type == 29 && i == 0 || type == 34 || type == 38 || type == 39)
            if (UnitData.nodes[26].status == UnitData.STATE_DONE && UnitData.nodes[40].status == 1)
                mask[3] = true;
        if (type == 38 || type == 39)
            mask[2] = true;
        // Flag 6 is set for these pairs when node 27 is done with node 36 at 1, or when node 40 is
        // done on its own.
        if (type == 65 || type == 29 && i == 2)
            if (UnitData.nodes[27].status == UnitData.STATE_DONE && UnitData.nodes[36].status == 1 || UnitData.nodes[40].status == UnitData.STATE_DONE)
                mask[6] = true;
        // Flags 5, 4, 1 and 0 depend only on type and i. Type 29 with i 0 sets flags 5 and 4, and
        // also flag 3 when its node test passes.
        if (type == 29 || type == 20 && i == 0 || type == 59 && i == 0 || type == 23 && i == 1 || type == 34 || type == 65)
            mask[5] = true;
        if (type == 23 || type == 27 || type == 29 && i == 0 || type == 59 || type == 30)
            mask[4] = true;
        if (type == 33 || type == 60 || type == 64 || type == 58)
            mask[1] = true;
        if (type == 33 || type == 30 || type == 27 || type == 60 || type == 58)
            mask[0] = true;
        return mask;
    }

    /**
     * Returns 0 for ids 7 to 11, 23, 25 to 28 and 30 to 33; 1 for 60 to 64; 2 for 39 to 42; 3 for
     * 56; and -1 for anything else. Ids 24 and 29 are not in group 0.
     */
    public static byte groupOf(byte id)
    {
        byte group = -1;
        if (id >= 7 && id <= 11 || id == 23 || id >= 25 && id <= 28 || id >= 30 && id <= 33)
            group = 0;
        else
        if (id >= 60 && id <= 64)
            group = 1;
        else
        if (id >= 39 && id <= 42)
            group = 2;
        else
        if (id == 56)
            group = 3;
        return group;
    }

    /**
     * Returns true only for the pairs (22, 1), (55, 2) and (13, 1). Every other pair, including a
     * listed id with a different second value, gives false.
     */
    public static boolean isSpecialItem(byte id, short i)
    {
        boolean hasToken = false;
        switch (id)
        {
        case 22:
            if (i == 1)
                hasToken = true;
            else
                hasToken = false;
            break;

        case 55:
            if (i == 2)
                hasToken = true;
            else
                hasToken = false;
            break;

        case 13:
            if (i == 1)
                hasToken = true;
            else
                hasToken = false;
            break;

        default:
            hasToken = false;
            break;
        }
        return hasToken;
    }

    /**
     * Sets the level only on actors of kind 12, by id range. A null actor or any other kind is
     * left unchanged, and so are ids outside the ranges, such as 22 and 29 to 33. Where two levels
     * are possible, a Utils.random(4) result of 3 picks the first branch: ids 7 to 11 then get 2
     * and otherwise 1, while ids 23 to 28 and 34 to 38 then get 4 and otherwise 5 or 7. The draw
     * is made before the id is checked.
     */
    public static void applyRankBonus(byte id, Actor actor)
    {
        if (actor != null)
        {
            if (actor.kind == 12)
            {
                int roll = Utils.random(4);
                if (id >= 7 && id <= 11)
                {
                    if (roll > 2)
                        actor.level = 2;
                    else
                        actor.level = 1;
                } else
                if (id >= 12 && id <= 16)
                {
                    if (roll > 2)
                        actor.level = 3;
                    else
                        actor.level = 2;
                } else
                if (id >= 17 && id <= 21)
                {
                    if (roll > 2)
                        actor.level = 4;
                    else
                        actor.level = 3;
                } else
                if (id >= 23 && id <= 28)
                {
                    if (roll > 2)
                        actor.level = 4;
                    else
                        actor.level = 5;
                } else
                if (id >= 60 && id <= 64)
                    actor.level = 6;
                else
                if (id >= 34 && id <= 38)
                {
                    if (roll > 2)
                        actor.level = 4;
                    else
                        actor.level = 7;
                } else
                if (id >= 39 && id <= 51)
                    actor.level = 8;
                else
                if (id >= 65 && id <= 71)
                    actor.level = 9;
            }
        }
    }

    /**
     * Picks a title string from the progress of UnitData nodes. Each test pairs a done node with a
     * node at status 1, the tests run in a fixed order, and the first match sets the title; the
     * nesting is only chained else branches and behaves like a flat list. Four pairs choose
     * further by other nodes or by flag 16. When no pair matches, titles[0] is returned. Titles 9
     * and 15 can each be reached from more than one pair.
     */
    public static String currentTitle()
    {
        String s;
        if (UnitData.nodes[27].status == UnitData.STATE_DONE && UnitData.nodes[36].status == 1)
        {
            s = Strings.titles[31];
        }
        else if (UnitData.nodes[26].status == UnitData.STATE_DONE && UnitData.nodes[27].status == 1)
        {
            s = Strings.titles[30];
        }
        else if (UnitData.nodes[25].status == UnitData.STATE_DONE && UnitData.nodes[26].status == 1)
        {
            s = Strings.titles[29];
        }
        else if (UnitData.nodes[24].status == UnitData.STATE_DONE && UnitData.nodes[25].status == 1)
        {
            s = Strings.titles[28];
        }
        else if (UnitData.nodes[31].status == UnitData.STATE_DONE && UnitData.nodes[23].status == 1)
        {
            s = Strings.titles[27];
        }
        else if (UnitData.nodes[30].status == UnitData.STATE_DONE && UnitData.nodes[31].status == 1)
        {
            s = Strings.titles[26];

        } else if (UnitData.nodes[29].status == UnitData.STATE_DONE && UnitData.nodes[30].status == 1)
        {
            s = Strings.titles[25];

        } else if (UnitData.nodes[22].status == UnitData.STATE_DONE && UnitData.nodes[29].status == 1)
        {
            s = Strings.titles[24];

        } else
        {
            if (UnitData.nodes[19].status == UnitData.STATE_DONE &&
                    UnitData.nodes[22].status == 1)
            {
                s = Strings.titles[23];

            } else
            {
                if (UnitData.nodes[17].status == UnitData.STATE_DONE &&
                        UnitData.nodes[19].status == 1)
                {
                    s = Strings.titles[22];

                } else
                {
                    if (UnitData.nodes[47].status == UnitData.STATE_DONE &&
                            UnitData.nodes[17].status == 1)
                    {
                        // For the node 47/17 pair, the title steps from 19 to 20 to 21 as nodes 98
                        // and then 99 are done.
                        if (UnitData.nodes[98].status != UnitData.STATE_DONE)
                        {
                            s = Strings.titles[19];

                        } else
                        {
                            if (UnitData.nodes[99].status != UnitData.STATE_DONE)
                            {
                                s = Strings.titles[20];

                            } else
                            {
                                s = Strings.titles[21];

                            }
                        }
                        return s;
                    }
                    if (UnitData.nodes[45].status == UnitData.STATE_DONE &&
                            UnitData.nodes[46].status == 1)
                    {
                        // For the node 45/46 pair, completing nodes 112 and then 113 moves the
                        // title from 17 to 18 and then to 15.
                        if (UnitData.nodes[112].status != UnitData.STATE_DONE)
                        {
                            s = Strings.titles[17];
                        } else
                        {
                            if (UnitData.nodes[113]
                                    .status != UnitData.STATE_DONE)
                            {
                                s = Strings.titles[18];

                            } else
                            {
                                s = Strings.titles[15];

                            }
                        }
                        return s;
                    }
                    if (UnitData.nodes[44].status == UnitData.STATE_DONE &&
                            UnitData.nodes[45].status == 1)
                    {
                        s = Strings.titles[16];

                    } else
                    {
                        if (UnitData.nodes[16].status == UnitData.STATE_DONE &&
                                UnitData.nodes[44].status == 1)
                        {
                            s = Strings.titles[15];

                        } else
                        {
                            if (UnitData.nodes[15].status == UnitData.STATE_DONE &&
                                    UnitData.nodes[16].status == 1)
                            {
                                s = Strings.titles[14];

                            } else
                            {
                                if (UnitData.nodes[14].status == UnitData.STATE_DONE &&
                                        UnitData.nodes[15].status == 1)
                                {
                                    s = Strings.titles[13];

                                } else
                                {
                                    if (UnitData.nodes[13].status == UnitData.STATE_DONE &&
                                            UnitData.nodes[14].status == 1)
                                    {
                                        s = Strings.titles[9];

                                    } else
                                    {
                                        if (UnitData.nodes[12].status == UnitData.STATE_DONE && UnitData.nodes[13].status == 1)
                                        {
                                            s = Strings.titles[12];

                                        } else
                                        {
                                            if (UnitData.nodes[11].status == UnitData.STATE_DONE && UnitData.nodes[12].status == 1)
                                            {
                                                s = Strings.titles[9];

                                            } else
                                            {
                                                if (UnitData.nodes[10].status == UnitData.STATE_DONE && UnitData.nodes[11].status == 1)
                                                {
                                                    // The node 10/11 pair picks title 10 when flag 16 is
                                                    // zero and title 11 otherwise.
                                                    if (UnitData.flags[16] == 0)
                                                    {
                                                        s = Strings.titles[10];
                                                    } else
                                                    {
                                                        s = Strings.titles[11];
                                                    }
                                                    return s;

                                                }
                                                if (UnitData.nodes[9].status == UnitData.STATE_DONE && UnitData.nodes[10].status == 1)
                                                {
                                                    s = Strings.titles[9];
                                                } else
                                                if (UnitData.nodes[7].status == UnitData.STATE_DONE && UnitData.nodes[8].status == 1)
                                                {
                                                    s = Strings.titles[8];
                                                } else
                                                if (UnitData.nodes[5].status == UnitData.STATE_DONE && UnitData.nodes[6].status == 1)
                                                {
                                                    s = Strings.titles[7];
                                                } else
                                                if (UnitData.nodes[49].status == UnitData.STATE_DONE && UnitData.nodes[5].status == 1)
                                                {
                                                    s = Strings.titles[6];
                                                } else
                                                if (UnitData.nodes[4].status == UnitData.STATE_DONE && UnitData.nodes[49].status == 1)
                                                {
                                                    s = Strings.titles[5];
                                                } else
                                                if (UnitData.nodes[3].status == UnitData.STATE_DONE && UnitData.nodes[4].status == 1)
                                                {
                                                    // The node 3/4 pair moves through titles 1 to 4 as
                                                    // nodes 79, 80 and 81 are done. They are checked in
                                                    // that order, so node 80 done while 79 is not still
                                                    // gives titles[1].
                                                    if (UnitData.nodes[79].status != UnitData.STATE_DONE)
                                                    {
                                                        s = Strings.titles[1];
                                                    } else
                                                    if (UnitData.nodes[80].status != UnitData.STATE_DONE)
                                                    {
                                                        s = Strings.titles[2];
                                                    } else
                                                    if (UnitData.nodes[81].status != UnitData.STATE_DONE)
                                                    {
                                                        s = Strings.titles[3];
                                                    } else
                                                    {
                                                        s = Strings.titles[4];
                                                    }

                                                } else
                                                {
                                                    s = Strings.titles[0];
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return s;
    }

    /**
     * Returns a new Command for a (who, shop) pair, or null when the pair has no case. The
     * arguments are type, element, modifier, level and count. Most entries use element -10 and
     * modifier -20, with level -10 or a fixed level. The count is above 1 only for who 24, 38, 39,
     * 40, 42 and 46.
     */
    public static Command makeItem(int who, int shop)
    {
        switch (who)
        {
        case 4:
            switch (shop)
            {
            case 1:
                return new Command((short)53, (byte)-10, (byte)-20, (byte)-10, 1);
            case 2:
                return new Command((short)40, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 6:
            switch (shop)
            {
            case 1:
                return new Command((short)17, (byte)-10, (byte)-20, (byte)1, 1);
            case 2:
                return new Command((short)19, (byte)-10, (byte)-20, (byte)1, 1);
            case 3:
                return new Command((short)18, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 14:
            switch (shop)
            {
            case 4:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 15:
            switch (shop)
            {
            case 7:
                return new Command((short)48, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 16:
            switch (shop)
            {
            case 4:
                return new Command((short)50, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 17:
            switch (shop)
            {
            case 1:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 18:
            switch (shop)
            {
            case 1:
            {
                // The trend picks the type: above 0 gives 42, below 0 gives 44, and neutral gives
                // 43. The element is drawn by Utils.random(4), with modifier 15 and level 2.
                // Modifier 15 is the value that streakBonus, baseValue and describeDetails skip.
                byte trend = getTrend(0);
                if (trend > 0)
                    return new Command((short)42, (byte)Utils.random(4), (byte)15, (byte)2, 1);
                if (trend < 0)
                    return new Command((short)44, (byte)Utils.random(4), (byte)15, (byte)2, 1);
                return new Command((short)43, (byte)Utils.random(4), (byte)15, (byte)2, 1);
            }
            default:
                break;
            }
            break;

        case 19:
            switch (shop)
            {
            case 5:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 21:
            switch (shop)
            {
            case 1:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)1, 1);
            case 6:
                return new Command((short)47, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 22:
            switch (shop)
            {
            case 15:
                // A trend above 0 gives type 45 and any other trend gives 46, with the same random
                // element, modifier 15 and level 2.
                if (getTrend(0) > 0)
                    return new Command((short)45, (byte)Utils.random(4), (byte)15, (byte)2, 1);
                return new Command((short)46, (byte)Utils.random(4), (byte)15, (byte)2, 1);
            case 16:
                return new Command((short)48, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 24:
            switch (shop)
            {
            case 1:
                return new Command((short)10, (byte)-10, (byte)-20, (byte)0, 5);
            default:
                break;
            }
            break;

        case 27:
            switch (shop)
            {
            case 1:
                // Uses the fixed element 4, for which statsOf lowers the item's requirements to
                // level 1 and the full trend range.
                return new Command((short)46, (byte)4, (byte)15, (byte)0, 1);
            default:
                break;
            }
            break;

        case 28:
            switch (shop)
            {
            case 1:
                return new Command((short)47, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        // who 29 ignores shop, so every shop value gives a type 69 item.
        case 29:
            return new Command((short)69, (byte)-10, (byte)-20, (byte)-10, 1);

        case 36:
            switch (shop)
            {
            case 1:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)2, 1);
            default:
                break;
            }
            break;

        case 38:
            switch (shop)
            {
            case 1:
                return new Command((short)10, (byte)-10, (byte)-20, (byte)2, 3);
            default:
                break;
            }
            break;

        case 39:
            switch (shop)
            {
            case 1:
                return new Command((short)10, (byte)-10, (byte)-20, (byte)2, 5);
            default:
                break;
            }
            break;

        case 40:
            switch (shop)
            {
            case 1:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)2, 3);
            default:
                break;
            }
            break;

        case 42:
            switch (shop)
            {
            case 1:
                return new Command((short)8, (byte)-10, (byte)-20, (byte)2, 3);
            default:
                break;
            }
            break;

        case 43:
            switch (shop)
            {
            case 3:
                return new Command((short)52, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        case 46:
            switch (shop)
            {
            case 1:
                return new Command((short)10, (byte)-10, (byte)-20, (byte)2, 5);
            default:
                break;
            }
            break;

        case 51:
            switch (shop)
            {
            case 1:
                return new Command((short)16, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 55:
            switch (shop)
            {
            case 2:
                return new Command((short)17, (byte)-10, (byte)-20, (byte)1, 1);
            case 4:
                return new Command((short)18, (byte)-10, (byte)-20, (byte)1, 1);
            default:
                break;
            }
            break;

        case 64:
            switch (shop)
            {
            case 3:
                return new Command((short)51, (byte)-10, (byte)-20, (byte)-10, 1);
            default:
                break;
            }
            break;

        default:
            break;
        }
        return null;
    }

    /**
     * A null weapon, or any type other than 42 and 43, gives 1. Type 42 adds 2 to level / 5 and
     * type 43 adds 1, so level 7 gives 3 and 2 respectively.
     */
    public static byte levelOf(Command weapon)
    {
        if (weapon == null)
            return 1;
        if (weapon.type == 42)
            return (byte)(weapon.level / 5 + 2);
        if (weapon.type == 43)
            return (byte)(weapon.level / 5 + 1);
        else
            return 1;
    }

    /**
     * Option flag 3 bypasses every requirement. statsOf's first seven entries are the minimum
     * level, the allowed trend range, and the minimum of each of the four skills.
     */
    public static boolean canUse(Command nReq)
    {
        if (GameOptions.flags[3] != 0)
            return true;
        boolean bCan = true;
        byte whoTrend = getTrend(0);
        if (nReq == null)
            bCan = true;
        else
        {
            int nStats[] = statsOf(nReq);
            if (nStats == null)
                return true;
            // The checks run in order: minimum level, then the trend range, then the four skill
            // minimums. The first failure returns false.
            if (Globals.player.level < nStats[0])
                return false;
            if (whoTrend < nStats[1] || whoTrend > nStats[2])
                return false;
            if (getSkillLevel(0, 0) < nStats[3] || getSkillLevel(0, 1) < nStats[4] || getSkillLevel(0, 2) < nStats[5] || getSkillLevel(0, 3) < nStats[6])
                return false;
        }
        return bCan;
    }

    /**
     * Like canUse but more lenient: the level may fall short by 2, or by 5 for types 42 to
     * 46, and the trend may miss its range by 1. Skills must still be met exactly. There is no
     * option-flag bypass.
     */
    public static boolean canUseLoose(Command nReq)
    {
        boolean bCan = true;
        byte whoTrend = getTrend(0);
        if (nReq == null)
            bCan = true;
        else
        {
            int nStats[] = statsOf(nReq);
            if (nStats == null)
                return true;
            // Types 42 to 46 allow a five-level shortfall, so a requirement of 20 passes at player
            // level 15, while other types need level 18.
            if ((nReq.type < 42) || (nReq.type > 46))
            {
                if (Globals.player.level + 2 < nStats[0])
                    return false;
            }
            else
            {
                if (Globals.player.level + 5 < nStats[0])
                    return false;
            }
            // A trend of 3 passes a range that starts at 4, since 3 + 1 is not below 4.
            if (whoTrend + 1 < nStats[1] || whoTrend - 1 > nStats[2])
                return false;
            if (getSkillLevel(0, 0) < nStats[3] || getSkillLevel(0, 1) < nStats[4] || getSkillLevel(0, 2) < nStats[5] || getSkillLevel(0, 3) < nStats[6])
                return false;
        }
        return bCan;
    }

    /**
     * Returns 10 for types 110 to 113, 117, 119 and 120, and 0 for every other type.
     */
    public static byte tierOf(short type)
    {
        switch (type)
        {
        case 110:
        case 111:
        case 112:
        case 113:
        case 119:
            return 10;
        case 117:
            return 10;
        case 120:
            return 10;
        default:
            return 0;
        }
    }

    /**
     * Translates type into a Command type and a statsOf entry, builds a temporary Command with
     * level set to amount, and returns that entry; a type without a case gives 0. Type 110 with
     * amount 2 reads entry 8 of type 24 at level 2, which is 100 * 3 = 300. Type 128 reads entry
     * 10 of type 21, 40 per level step. The amount is cast to byte, so it must fit in a byte. Both
     * entries used exist in the arrays statsOf builds for those types.
     */
    public static short lookupAmount(short type, int amount)
    {
        int triggeredFor = 0;
        int triggeredId = -1;
        switch (type)
        {
        default:
            break;
        case 110:
            triggeredId = 24;
            triggeredFor = 8;
            break;
        case 124:
            triggeredId = 25;
            triggeredFor = 8;
            break;
        case 111:
            triggeredId = 26;
            triggeredFor = 8;
            break;
        case 125:
            triggeredId = 27;
            triggeredFor = 8;
            break;
        case 112:
            triggeredId = 20;
            triggeredFor = 8;
            break;
        case 126:
            triggeredId = 21;
            triggeredFor = 8;
            break;
        case 113:
            triggeredId = 22;
            triggeredFor = 8;
            break;
        case 127:
            triggeredId = 23;
            triggeredFor = 8;
            break;
        case 128:
            triggeredId = 21;
            triggeredFor = 10;
            break;
        }
        if (triggeredId > -1)
            return (short)statsOf(new Command((short)triggeredId, (byte)-10, (byte)-20, (byte)amount, 1))[triggeredFor];
        else
            return 0;
    }

    public static int streakBonus(Actor player)
    {
        // modifier - 1 + 1 equals modifier. Type 44 with modifier 4 gives 40, and other types give
        // 20. Modifier 15, values below 3 and an empty main hand give 0.
        if (player.spriteId == 0 && Globals.equipped[0] != -1 && Globals.inventory[Globals.equipped[0]].modifier >= 3 && Globals.inventory[Globals.equipped[0]].modifier != 15)
        {
            if (Globals.inventory[Globals.equipped[0]].type == 44)
                return 10 * (Globals.inventory[Globals.equipped[0]].modifier - 1 + 1);
            return 5 * (Globals.inventory[Globals.equipped[0]].modifier - 1 + 1);
        }
        return 0;
    }

    /**
     * Returns the modifier, not the type, of the slot 0 item when the actor has sprite 0. Any
     * other sprite, or an empty slot, gives 0.
     */
    public static byte mainHandType(Actor enemy)
    {
        if (enemy.spriteId == 0 && Globals.equipped[0] != -1)
            return Globals.inventory[Globals.equipped[0]].modifier;
        else
            return 0;
    }

    /**
     * Id 117 gives 64, and ids 124 to 127 give 40 + 16 * level, the formula statsOf uses for entry
     * 7 of types 21, 23, 25 and 27; level 2 gives 72. Other ids give -1.
     */
    public static int sizeFor(short id, int level)
    {
        switch (id)
        {
        case 117:
            return 64;
        case 124:
        case 125:
        case 126:
        case 127:
            return 40 + (level << 4);
        default:
            return -1;
        }
    }

    /**
     * Types 0 to 4 have fixed prices for levels 0 to 2. A level outside 0 to 2 falls through the
     * later blocks, which test the same levels and so never match, and reaches the shared formula;
     * types 5 to 13 go there directly. Type 1 at level 3 gives 400. Unknown types give -1.
     * describeDetails shows priceOf / 10 for a modifier, so modifier 10 (group 2, step 1) shows 60
     * / 10 = 6.
     */
    public static short priceOf(byte type, byte level)
    {
        switch (type)
        {
        case 1:
        case 3:
            if (level == 0)
                return 50;
            if (level == 1)
                return 100;
            if (level == 2)
                return 150;
            // fall through
        case 2:
            if (level == 0)
                return 20;
            if (level == 1)
                return 60;
            if (level == 2)
                return 120;
            // fall through
        case 0:
            if (level == 0)
                return 80;
            if (level == 1)
                return 140;
            if (level == 2)
                return 200;
            // fall through
        case 4:
            if (level == 0)
                return 40;
            if (level == 1)
                return 60;
            if (level == 2)
                return 100;
            break;

        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            break;

        default:
            return -1;
        }
        // Level 0 gives 100.
        return (short)((level + 1) * 100);
    }

    /**
     * Returns a base value by type and, for most types, by modifier or level. Unknown types give
     * 0. For types that depend on level, the last return covers every higher level, so type 8 at
     * level 3 or above gives 2000.
     */
    public static int baseValue(Command item)
    {
        switch (item.type)
        {
        case 0:
            if (item.modifier == 0)
                return 20;
            if (item.modifier == 1)
                return 100;
            return 200;

        case 1:
            return 500;

        case 3:
            if (item.modifier == 0)
                return 120;
            if (item.modifier == 1)
                return 200;
            return 300;

        case 4:
            if (item.modifier == 0)
                return 170;
            if (item.modifier == 1)
                return 250;
            return 350;

        case 6:
            return 150;

        case 8:
            if (item.level == 0)
                return 200;
            if (item.level == 1)
                return 400;
            if (item.level == 2)
                return 1000;
            return 2000;

        case 9:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 700;
            return 2000;

        case 10:
            if (item.level == 0)
                return 500;
            if (item.level == 1)
                return 1000;
            return 2000;

        case 11:
            if (item.level == 0)
                return 700;
            return 1500;

        case 12:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 600;
            return 1000;

        case 13:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 600;
            return 1000;

        case 14:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 600;
            return 1000;

        case 15:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 600;
            return 1000;

        case 16:
            return 2000;

        case 17:
            return 3000;

        case 18:
            return 3000;

        case 19:
            return 5000;

        case 20:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            if (item.level == 2)
                return 400;
            return 800;

        case 21:
            if (item.level == 0)
                return 150;
            if (item.level == 1)
                return 300;
            if (item.level == 2)
                return 600;
            return 1200;

        case 22:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            if (item.level == 2)
                return 400;
            return 800;

        case 23:
            if (item.level == 0)
                return 150;
            if (item.level == 1)
                return 300;
            if (item.level == 2)
                return 600;
            return 1200;

        case 24:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            if (item.level == 2)
                return 400;
            return 800;

        case 25:
            if (item.level == 0)
                return 150;
            if (item.level == 1)
                return 300;
            if (item.level == 2)
                return 600;
            return 1200;

        case 26:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            if (item.level == 2)
                return 400;
            return 800;

        case 27:
            if (item.level == 0)
                return 150;
            if (item.level == 1)
                return 300;
            if (item.level == 2)
                return 600;
            return 1200;

        case 28:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 29:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 30:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 31:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 32:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 33:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 34:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 35:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            return 300;

        case 36:
        case 37:
            return (item.level + 1) * 40;

        case 38:
            return (item.level + 1) * 80;

        case 39:
            return 200;

        case 40:
            return 10000;

        case 41:
            return 200;

        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        {
            // Types 42 to 46 grow with the triangular number of the level: level 2 gives 3 * 400 +
            // 100 = 1300. Modifiers 3 to 14 (but not 15) add 170, 250 or 350 by step, the same
            // values type 4 gets for modifier 0, 1 or 2. An element of 0 to 3 adds 200, so level 2
            // with modifier 7 and element 1 gives 1300 + 250 + 200 = 1750.
            int value = (item.level * (item.level + 1) >> 1) * 400 + 100;
            if (item.modifier >= 3 && item.modifier != 15)
            {
                if ((item.modifier - 3) % 3 == 0)
                    value += 170;
                else
                if ((item.modifier - 3) % 3 == 1)
                    value += 250;
                else
                    value += 350;
            }
            if (item.element >= 0 && item.element <= 3)
                value += 200;
            return value;
        }

        default:
            return 0;
        }
    }

    /**
     * Returns a bonus that describeDetails prints divided by 10, so 15 shows as 1.5 and 40 as 4.
     * Each block returns only for the levels it lists. A level it does not list falls into the
     * next block and is tested there, continuing down the chain, and ends at the shared 10 if no
     * block matches. Types 28 to 35 go straight to 10, and unknown types give 0.
     */
    public static int bonusPercent(Command item)
    {
        switch (item.type)
        {
        case 8:
            if (item.level == 0)
                return 40;
            if (item.level == 1)
                return 60;
            if (item.level == 2)
                return 120;
            if (item.level == 3)
                return 600;
            // fall through
        case 9:
            if (item.level == 0)
                return 80;
            if (item.level == 1)
                return 120;
            if (item.level == 2)
                return 200;
            // fall through
        case 10:
            if (item.level == 0)
                return 50;
            if (item.level == 1)
                return 100;
            if (item.level == 2)
                return 150;
            // fall through
        case 11:
            if (item.level == 0)
                return 100;
            if (item.level == 1)
                return 200;
            // fall through
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
            if (item.level == 0)
                return 300;
            if (item.level == 1)
                return 600;
            if (item.level == 2)
                return 900;
            // fall through
        case 17:
        case 18:
            if (item.level == 0)
                return 600;
            if (item.level == 1)
                return 900;
            // fall through
        case 19:
            if (item.level == 0)
                return 1200;
            if (item.level == 1)
                return 1800;
            // fall through
        case 20:
        case 22:
        case 24:
        case 26:
            if (item.level == 0)
                return 10;
            if (item.level == 1)
                return 20;
            if (item.level == 2)
                return 30;
            if (item.level == 3)
                return 40;
            // fall through
        case 21:
        case 23:
        case 25:
        case 27:
            if (item.level == 0)
                return 15;
            if (item.level == 1)
                return 30;
            if (item.level == 2)
                return 45;
            if (item.level == 3)
                return 60;
            break;

        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
            break;

        default:
            return 0;
        }
        return 10;
    }

    /**
     * Builds a display name by prepending parts to the base name from Strings.itemNames: first a
     * level part, then a modifier part, then an element part, so the final text reads element,
     * modifier, level, name. Type 36 has no base name; with a non-zero variant its whole name
     * comes from itemNames[55 + level].
     */
    public static String describeItem(Command item)
    {
        String text = "";
        if (item.type != 36)
        {
            text = Strings.itemNames[item.type];
        }
        // A level below 0, such as -10, adds nothing. Variant 0 and type 45 use prefixes[7 +
        // level]. Otherwise types 37 and 38 use prefixes[8 + level], type 46 uses prefixes[41 +
        // level], and other types use terms[4 + level] up to level 2 and terms[20] above that.
        if (item.level > -1)
        {
            if (item.variant == 0 || item.type == 45)
            {
                text = Strings.prefixes[7 + item.level] + text;
            } else
            {
                if (item.type == 36)
                {
                    text = Strings.itemNames[55 + item.level];
                } else
                {
                    if (item.type == 37 || item.type == 38)
                    {
                        text = Strings.prefixes[8 + item.level] + text;
                    } else
                    {
                        if (item.type == 46)
                        {
                            text = Strings.prefixes[41 + item.level] + text;
                        } else
                        {
                            if (item.level <= 2)
                            {
                                text = Strings.terms[4 + item.level] + text;
                            } else
                            {
                                text = Strings.terms[20] + text;
                            }
                        }

                    }
                }
            }
        }
        // Only modifiers 0 to 14 add a prefix. 0 to 2 map to prefixes[0] to [2]. 3 to 14 map to
        // prefixes[17] to [28] for variant 0 and prefixes[29] to [40] for variant 1, so modifier
        // 10 gives prefixes[24] or prefixes[36]. Modifier 15, and variants other than 0 and 1, add
        // nothing.
        if (item.modifier > -20)
        {
            if (item.modifier >= 0 && item.modifier <= 2)
            {
                text = Strings.prefixes[item.modifier] + text;
            } else
            {
                if (item.modifier >= 3 && item.modifier <= 14)
                {
                    if (item.variant == 0)
                    {
                        text = Strings.prefixes[17 + item.modifier - 3] + text;
                    } else
                    {
                        if (item.variant == 1)
                        {
                            text = Strings.prefixes[29 + item.modifier - 3] + text;
                        }
                    }
                }
            }
        }
        // Elements 0 to 3 use prefixes[3] to [6] and element 4 uses prefixes[51]. Element 5 and
        // the -10 value add nothing.
        if (item.element >= 0 && item.element <= 3)
        {
            text = Strings.prefixes[3 + item.element] + text;
        } else
        {
            if (item.element == 4)
            {
                text = Strings.prefixes[51] + text;
            }
        }
        return text;
    }

    /**
     * Layout: [0] minimum level, [1]..[2] allowed trend range, [3]..[6] minimum skill levels,
     * [7] and up type-specific values. Arrays differ in length per type, so callers must only read
     * indexes that their type defines. Unknown types give null. Level -10 is treated as 0.
     */
    public static int[] statsOf(Command item)
    {
        int stats[] = null;
        byte level;
        if (item.level == -10)
            level = 0;
        else
            level = item.level;
        switch (item.type)
        {
        default:
            break;

        // Types 3 and 4 only allow the full trend range, and set no level or skill minimum.
        case 3:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = 5;
            break;

        case 4:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = 5;
            break;

        // Entry 7 is 100, 200, 500 or 999 for levels 0 to 3 and stays 0 above that.
        // describeDetails prints it only for levels below 3.
        case 8:
            stats = new int[8];
            stats[1] = -5;
            stats[2] = 5;
            if (level == 0)
                stats[7] = 100;
            else
            if (level == 1)
                stats[7] = 200;
            else
            if (level == 2)
                stats[7] = 500;
            else
            if (level == 3)
                stats[7] = 999;
            break;

        case 9:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = 5;
            // At level 2, type 9 allows only trends -5 to -2.
            if (level == 2)
                stats[2] = -2;
            break;

        // Levels 1 and 2 lower the top of the trend range to -1 and -2 and raise entry 7 to 2 and
        // 8. Level 0 keeps the full range with entry 7 at 1. Level 3 or higher leaves entry 7 at
        // 0.
        case 10:
            stats = new int[8];
            stats[1] = -5;
            stats[2] = 5;
            if (level == 0)
            {
                stats[7] = 1;
            } else
            if (level == 1)
            {
                stats[2] = -1;
                stats[7] = 2;
            } else
            if (level == 2)
            {
                stats[2] = -2;
                stats[7] = 8;
            }
            break;

        // For level 2 and above, type 11 leaves the top of its trend range at 0, so only trends -5
        // to 0 pass.
        case 11:
            stats = new int[7];
            stats[1] = -5;
            if (level == 0)
                stats[2] = -2;
            else
            if (level == 1)
                stats[2] = -3;
            break;

        // Types 12 to 15 each require one skill at (level + 1) * 2 - 1 and a trend no higher than
        // -1 - level; level 1 needs that skill at 3 and a trend of -2 or lower. Type 12 tests
        // skill 3, 13 skill 2, 14 skill 0 and 15 skill 1.
        case 12:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = -1 - level;
            stats[6] = (level + 1 << 1) - 1;
            break;

        case 13:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = -1 - level;
            stats[5] = (level + 1 << 1) - 1;
            break;

        case 14:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = -1 - level;
            stats[3] = (level + 1 << 1) - 1;
            break;

        case 15:
            stats = new int[7];
            stats[1] = -5;
            stats[2] = -1 - level;
            stats[4] = (level + 1 << 1) - 1;
            break;

        // Types 16 to 19 allow any trend above level 0. At level 0 the top stops at -4, or at -5
        // for type 19, which then allows only trend -5.
        case 16:
            stats = new int[7];
            stats[1] = -5;
            if (level > 0)
                stats[2] = 5;
            else
                stats[2] = -4;
            break;

        case 17:
            stats = new int[7];
            stats[1] = -5;
            if (level > 0)
                stats[2] = 5;
            else
                stats[2] = -4;
            break;

        case 18:
            stats = new int[7];
            stats[1] = -5;
            if (level > 0)
                stats[2] = 5;
            else
                stats[2] = -4;
            break;

        case 19:
            stats = new int[7];
            stats[1] = -5;
            if (level > 0)
                stats[2] = 5;
            else
                stats[2] = -5;
            break;

        // Types 20 to 27 come in pairs. The even types allow trends up to -level and need one
        // skill at level + 1. The odd types allow trends up to -level - 2, need one skill at level
        // + 3 and set entry 7 to 40 + 16 * level. Type 21 at level 1 therefore needs trend -3 or
        // lower and skill 2 at 4.
        case 20:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -level;
            stats[5] = level + 1;
            stats[7] = (level + 1 << 1) - 1;
            stats[8] = 100 * (level + 1);
            stats[9] = level + 1;
            break;

        // Type 21 alone has twelve entries. describeDetails prints entries 10 and 11, and
        // lookupAmount reads entry 10 for type 128.
        case 21:
            stats = new int[12];
            stats[1] = -5;
            stats[2] = -1 - level - 1;
            stats[5] = level + 3;
            stats[7] = 40 + (level << 4);
            stats[8] = 150 * (level + 1);
            stats[9] = level + 3;
            stats[10] = 40 * (level + 1);
            stats[11] = level + 1;
            break;

        case 22:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -level;
            stats[6] = level + 1;
            stats[7] = 1 + (level << 2);
            stats[8] = 100 * (level + 1);
            stats[9] = level + 1;
            break;

        case 23:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -1 - level - 1;
            stats[6] = level + 3;
            stats[7] = 40 + (level << 4);
            stats[8] = 75 * (level + 1);
            stats[9] = level + 3;
            break;

        case 24:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -level;
            stats[3] = level + 1;
            stats[7] = (level + 1 << 1) - 1 + (level + 1 >> 2);
            stats[8] = 100 * (level + 1);
            stats[9] = level + 1;
            break;

        case 25:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -1 - level - 1;
            stats[3] = level + 3;
            stats[7] = 40 + (level << 4);
            stats[8] = 150 * (level + 1);
            stats[9] = level + 3;
            break;

        case 26:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -level;
            stats[4] = level + 1;
            stats[7] = level + 1;
            stats[8] = 100 * (level + 1);
            stats[9] = level + 1;
            break;

        case 27:
            stats = new int[10];
            stats[1] = -5;
            stats[2] = -1 - level - 1;
            stats[4] = level + 3;
            stats[7] = 40 + (level << 4);
            stats[8] = 150 * (level + 1);
            stats[9] = level + 3;
            break;

        // Types 28 to 35 allow trends -3 to 3 and require one skill at (level + 1) * 2 - 1. +
        // binds tighter than <<, so entry 7 is (level + 1) * 8 for types 28 to 31 and (level + 2)
        // * 8 for 32 to 35; level 1 gives 16 and 24.
        case 28:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[3] = (level + 1 << 1) - 1;
            stats[7] = level + 1 << 3;
            break;

        case 29:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[4] = (level + 1 << 1) - 1;
            stats[7] = level + 1 << 3;
            break;

        case 30:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[5] = (level + 1 << 1) - 1;
            stats[7] = level + 1 << 3;
            break;

        case 31:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[6] = (level + 1 << 1) - 1;
            stats[7] = level + 1 << 3;
            break;

        case 32:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[3] = (level + 1 << 1) - 1;
            stats[7] = level + 2 << 3;
            break;

        case 33:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[4] = (level + 1 << 1) - 1;
            stats[7] = level + 2 << 3;
            break;

        case 34:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[5] = (level + 1 << 1) - 1;
            stats[7] = level + 2 << 3;
            break;

        case 35:
            stats = new int[8];
            stats[1] = -3;
            stats[2] = 3;
            stats[6] = (level + 1 << 1) - 1;
            stats[7] = level + 2 << 3;
            break;

        // Type 42 needs player level 5 per item level, up to 40, and above item level 0 a trend of
        // at least (level + 2) >> 1. Level 4 therefore needs player level 20 and trend 3. Entry 9
        // is min((level + 3) / 3, 3).
        case 42:
            stats = new int[10];
            stats[0] = Math.min(40, level * 5);
            if (level == 0)
                stats[1] = -5;
            else
                stats[1] = level + 2 >> 1;
            stats[2] = 5;
            stats[7] = 10 * (level + 1);
            stats[8] = level + 1;
            stats[9] = Math.min((level + 3) / 3, 3);
            // Element 4 replaces the level and trend needs with level 1 and the full range. Each
            // of types 42 to 46 ends with this same override.
            if (item.element == 4)
            {
                stats[0] = 1;
                stats[1] = -5;
                stats[2] = 5;
            }
            break;

        // Type 43's trend range is symmetric, plus or minus (level + 2) >> 2: level 2 allows -1 to
        // 1 and level 6 allows -2 to 2. Entry 8 is (level + 5) / 5.
        case 43:
            stats = new int[9];
            stats[0] = Math.min(40, level * 5);
            stats[1] = -(level + 2 >> 2);
            stats[2] = level + 2 >> 2;
            stats[7] = 8 * (level + 1);
            stats[8] = (level + 5) / 5;
            if (item.element == 4)
            {
                stats[0] = 1;
                stats[1] = -5;
                stats[2] = 5;
            }
            break;

        // Above level 0, type 44 caps the trend at -((level + 2) >> 1), so level 2 allows -5 to
        // -2.
        case 44:
            stats = new int[8];
            stats[0] = Math.min(40, level * 5);
            stats[1] = -5;
            if (level == 0)
                stats[2] = 5;
            else
                stats[2] = -(level + 2 >> 1);
            stats[7] = 6 * (level + 1);
            if (item.element == 4)
            {
                stats[0] = 1;
                stats[1] = -5;
                stats[2] = 5;
            }
            break;

        // Entry 7 uses the same formula as shieldValue, and entry 8 is 10 per level step.
        case 45:
            stats = new int[9];
            stats[0] = Math.min(40, level * 5);
            if (level == 0)
                stats[1] = -5;
            else
                stats[1] = level + 2 >> 1;
            stats[2] = 5;
            stats[7] = 9 * (level + 1) - 1 - (level + 2 & 1);
            stats[8] = 10 * (level + 1);
            if (item.element == 4)
            {
                stats[0] = 1;
                stats[1] = -5;
                stats[2] = 5;
            }
            break;

        // Entry 9 becomes 1 only above level 4. shieldExtra and describeDetails read it.
        case 46:
            stats = new int[10];
            stats[0] = Math.min(40, level * 5);
            stats[1] = -5;
            stats[2] = 5;
            stats[7] = (15 * (level + 1) >> 1) - 2;
            stats[8] = level + 1;
            if (level > 4)
                stats[9] = 1;
            if (item.element == 4)
            {
                stats[0] = 1;
                stats[1] = -5;
                stats[2] = 5;
            }
            break;
        }
        return stats;
    }

    /**
     * Turns a requirement array into display text, or returns null when stats is null or no line
     * applies. Each requirement the hero does not meet is wrapped in %c1% and %c%. The level and
     * trend lines end with %p% when newLine is set and %n% otherwise, while skill lines always end
     * with %n%.
     */
    public static String describeStats(int stats[], boolean newLine)
    {
        String text = null;
        String line = null;
        byte position = getTrend(0);
        String lineBreak;
        if (newLine)
            lineBreak = "%p%";
        else
            lineBreak = "%n%";
        if (stats != null)
        {
            // A minimum level of 0 prints nothing. 40, the cap statsOf applies with min(40, ...),
            // is printed without the terms[15] suffix that other levels get.
            if (stats[0] > 0)
            {
                String levelText;
                if (stats[0] == 40)
                {
                    levelText = Strings.itemTexts[47] + stats[0];
                } else
                {
                    levelText = Strings.itemTexts[47] + stats[0] + Strings.terms[15];
                }
                if (Globals.levels[0] < stats[0])
                {
                    levelText = (new StringBuffer()).append("%c1%").append(levelText).append("%c%").toString();
                }
                text = levelText + lineBreak;
            }
            // Both bounds at 0 means only trend 0 is allowed, which is shown as terms[21] alone.
            if (stats[1] == 0 && stats[2] == 0)
            {
                if (text == null)
                {
                    text = "";
                }
                if (position >= stats[1] && position <= stats[2])
                {
                    text = text + Strings.terms[21] + lineBreak;
                } else
                {
                    text = text + "%c1%" + Strings.terms[21] + "%c%" + lineBreak;
                }
            } else
            {
                // A lower bound of -5 and an upper bound of 5 are open ends and print nothing. A
                // lower bound of 5 or an upper bound of -5 prints without the terms[14] or
                // terms[15] suffix.
                if (stats[1] != -5)
                {
                    if (stats[1] > 0)
                    {
                        if (stats[1] == 5)
                        {
                            line = Strings.terms[12] + Strings.terms[13] + stats[1];
                        } else
                        {
                            line = Strings.terms[12] + Strings.terms[13] + stats[1] + Strings.terms[15];
                        }
                    } else
                    if (stats[1] < 0)
                    {
                        if (stats[1] == -5)
                        {
                            line = Strings.terms[11] + Strings.terms[13] + -stats[1];
                        } else
                        {
                            line = Strings.terms[11] + Strings.terms[13] + -stats[1] + Strings.terms[14];
                        }
                    } else
                    {
                        // A lower bound of 0 prints terms[21].
                        if (stats[2] == 5)
                        {
                            line = Strings.terms[21] + Strings.terms[23] + Strings.terms[12];
                        } else
                        {
                            line = Strings.terms[21];
                        }
                    }
                }
                // When both bounds print, they are joined with terms[22] if they share a sign and
                // with terms[23] otherwise. Type 43 at level 2, with range -1 to 1, uses
                // terms[23].
                if (stats[2] != 5)
                {
                    String prefix;
                    if (line == null)
                    {
                        prefix = "";
                    } else
                    if (stats[1] * stats[2] > 0)
                    {
                        prefix = line + Strings.terms[22];
                    } else
                    {
                        prefix = line + Strings.terms[23];
                    }
                    if (stats[2] > 0)
                    {
                        if (stats[2] == 5)
                        {
                            line = prefix + Strings.terms[12] + Strings.terms[13] + stats[2];
                        } else
                        {
                            line = prefix + Strings.terms[12] + Strings.terms[13] + stats[2] + Strings.terms[14];
                        }
                    } else
                    if (stats[2] < 0)
                    {
                        if (stats[2] == -5)
                        {
                            line = prefix + Strings.terms[11] + Strings.terms[13] + -stats[2];
                        } else
                        {
                            line = prefix + Strings.terms[11] + Strings.terms[13] + -stats[2] + Strings.terms[15];
                        }
                    } else
                    if (stats[1] == -5)
                    {
                        line = Strings.terms[21] + Strings.terms[23] + Strings.terms[11];
                    } else
                    {
                        line = Strings.terms[21];
                    }
                }
                if (line != null)
                {
                    if (text == null)
                    {
                        text = "";
                    }
                    // The trend is tested against the full range even when only one bound was
                    // printed.
                    if (position >= stats[1] && position <= stats[2])
                    {
                        text = (new StringBuffer()).append(text).append(line).append(lineBreak).toString();
                    } else
                    {
                        text = (new StringBuffer()).append(text).append("%c1%").append(line).append("%c%").append(lineBreak).toString();
                    }
                }
            }
            // Skill minimums of 1 are skipped because getSkillLevel never returns less than 1 for
            // non-negative points. A minimum of 6, the top level, prints without the terms[15]
            // suffix. Each unmet skill line is opened with %c1% and closed with %c%, and the same
            // pattern repeats for skills 1 to 3 below.
            if (stats[3] > 1)
            {
                if (text == null)
                {
                    text = "";
                }
                byte grapple = getSkillLevel(0, 0);
                if (grapple < stats[3])
                {
                    text = (new StringBuffer()).append(text).append("%c1%").toString();
                }
                if (stats[3] == 6)
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[0]).append(Strings.terms[13]).append(stats[3]).append("%n%").toString();
                } else
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[0]).append(Strings.terms[13]).append(stats[3]).append(Strings.terms[15]).append("%n%").toString();
                }
                if (grapple < stats[3])
                {
                    text = (new StringBuffer()).append(text).append("%c%").toString();
                }
            }
            if (stats[4] > 1)
            {
                if (text == null)
                {
                    text = "";
                }
                byte stance = getSkillLevel(0, 1);
                if (stance < stats[4])
                {
                    text = (new StringBuffer()).append(text).append("%c1%").toString();
                }
                if (stats[4] == 6)
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[1]).append(Strings.terms[13]).append(stats[4]).append("%n%").toString();
                } else
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[1]).append(Strings.terms[13]).append(stats[4]).append(Strings.terms[15]).append("%n%").toString();
                }
                if (stance < stats[4])
                {
                    text = (new StringBuffer()).append(text).append("%c%").toString();
                }
            }
            if (stats[5] > 1)
            {
                if (text == null)
                {
                    text = "";
                }
                byte stamina = getSkillLevel(0, 2);
                if (stamina < stats[5])
                {
                    text = (new StringBuffer()).append(text).append("%c1%").toString();
                }
                if (stats[5] == 6)
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[2]).append(Strings.terms[13]).append(stats[5]).append("%n%").toString();
                } else
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[2]).append(Strings.terms[13]).append(stats[5]).append(Strings.terms[15]).append("%n%").toString();
                }
                if (stamina < stats[5])
                {
                    text = (new StringBuffer()).append(text).append("%c%").toString();
                }
            }
            if (stats[6] > 1)
            {
                if (text == null)
                {
                    text = "";
                }
                byte aura = getSkillLevel(0, 3);
                if (aura < stats[6])
                {
                    text = (new StringBuffer()).append(text).append("%c1%").toString();
                }
                if (stats[6] == 6)
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[3]).append(Strings.terms[13]).append(stats[6]).append("%n%").toString();
                } else
                {
                    text = (new StringBuffer()).append(text).append(Strings.terms[3]).append(Strings.terms[13]).append(stats[6]).append(Strings.terms[15]).append("%n%").toString();
                }
                if (aura < stats[6])
                {
                    text = (new StringBuffer()).append(text).append("%c%").toString();
                }
            }
        }
        return text;
    }

    /**
     * Builds an item's long description: a type-specific text, then a bonus line from
     * bonusPercent, then a requirements block from describeStats. Types that never call statsOf
     * leave stats null, so describeStats returns null and no requirements block is added. Types 3
     * and 4 with element -10 or modifier -20, and types 42 to 46 with level -10, return early with
     * only the itemTexts[75] line.
     */
    public static String describeDetails(Command item)
    {
        int stats[] = null;
        String s = null;
        String s2 = null;
        switch (item.type)
        {
        default:
            break;

        case 0:
            // The element indexes terms directly and the modifier is offset by 4, so element 1
            // with modifier 2 uses terms[1] and terms[6].
            s = Formatter.format(Strings.itemTexts[0], new String[] {
                Strings.terms[item.element], Strings.terms[item.modifier + 4]
            });
            break;

        case 1:
            s = Strings.itemTexts[1];
            break;

        case 3:
            if (item.element == -10 || item.modifier == -20)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            s = Formatter.format(Strings.itemTexts[2], new String[] {
                Strings.terms[item.modifier + 7], Strings.terms[item.element]
            });
            break;

        case 4:
            if (item.element == -10 || item.modifier == -20)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            s = Formatter.format(Strings.itemTexts[3], new String[] {
                Strings.terms[item.modifier + 7], Strings.terms[item.element]
            });
            break;

        case 6:
            s = Strings.itemTexts[5];
            break;

        case 8:
            stats = statsOf(item);
            if (item.level < 3)
            {
                s = Formatter.format(Strings.itemTexts[6], new String[] {
                    Integer.toString(stats[7])
                });
            } else
            {
                s = Strings.itemTexts[7];
            }
            break;

        case 9:
            stats = statsOf(item);
            // Type 9 shows priceOf(4, level) unchanged. Types 11 to 19 show priceOf / 10 from
            // groups 5 to 13, all of which reduce to (level + 1) * 10.
            s = Formatter.format(Strings.itemTexts[8], new String[] {
                Integer.toString(priceOf((byte)4, item.level))
            });
            break;

        case 10:
            stats = statsOf(item);
            if (item.level < 2)
            {
                s = Formatter.format(Strings.itemTexts[9], new String[] {
                    Integer.toString(stats[7])
                });
            } else
            {
                s = Strings.itemTexts[10];
            }
            break;

        case 11:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[11], new String[] {
                Integer.toString(priceOf((byte)5, item.level) / 10)
            });
            break;

        case 12:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[12], new String[] {
                Integer.toString(priceOf((byte)8, item.level) / 10)
            });
            break;

        case 13:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[13], new String[] {
                Integer.toString(priceOf((byte)6, item.level) / 10)
            });
            break;

        case 14:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[14], new String[] {
                Integer.toString(priceOf((byte)7, item.level) / 10)
            });
            break;

        case 15:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[15], new String[] {
                Integer.toString(priceOf((byte)9, item.level) / 10)
            });
            break;

        case 16:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[16], new String[] {
                Integer.toString(priceOf((byte)10, item.level) / 10)
            });
            break;

        case 17:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[17], new String[] {
                Integer.toString(priceOf((byte)12, item.level) / 10)
            });
            break;

        case 18:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[18], new String[] {
                Integer.toString(priceOf((byte)11, item.level) / 10)
            });
            break;

        case 19:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[19], new String[] {
                Integer.toString(priceOf((byte)13, item.level) / 10)
            });
            break;

        case 20:
            stats = statsOf(item);
            // Types 20, 22, 24 and 26 share itemTexts[20] and differ only in the terms and skill
            // label passed. Types 21, 23, 25 and 27 share itemTexts[21].
            s = Formatter.format(Strings.itemTexts[20], new String[] {
                Integer.toString(stats[7]), Strings.terms[18], Integer.toString(stats[8]), Strings.terms[2], Integer.toString(stats[9])
            });
            break;

        case 21:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[21], new String[] {
                Integer.toString(stats[7]), Integer.toString(stats[8]), Strings.terms[2], Integer.toString(stats[9])
            });
            // Only type 21 adds the itemTexts[22] line, filled from entries 10 and 11.
            s = s + Formatter.format(Strings.itemTexts[22], new String[] {
                Integer.toString(stats[10]), Integer.toString(stats[11])
            });
            break;

        case 22:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[20], new String[] {
                Integer.toString(stats[7]), Strings.terms[19], Integer.toString(stats[8]), Strings.terms[3], Integer.toString(stats[9])
            });
            break;

        case 23:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[21], new String[] {
                Integer.toString(stats[7]), Integer.toString(stats[8]), Strings.terms[3], Integer.toString(stats[9])
            });
            break;

        case 24:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[20], new String[] {
                Integer.toString(stats[7]), Strings.terms[16], Integer.toString(stats[8]), Strings.terms[0], Integer.toString(stats[9])
            });
            break;

        case 25:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[21], new String[] {
                Integer.toString(stats[7]), Integer.toString(stats[8]), Strings.terms[0], Integer.toString(stats[9])
            });
            break;

        case 27:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[21], new String[] {
                Integer.toString(stats[7]), Integer.toString(stats[8]), Strings.terms[1], Integer.toString(stats[9])
            });
            // Types 26 and 27 also add a price line from priceOf(1, level) / 10: level 0 gives 5,
            // level 1 gives 10 and level 2 gives 15.
            s2 = Formatter.format(Strings.itemTexts[23], new String[] {
                Integer.toString(priceOf((byte)1, item.level) / 10)
            });
            s = s + s2;
            break;

        case 26:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[20], new String[] {
                Integer.toString(stats[7]), Strings.terms[17], Integer.toString(stats[8]), Strings.terms[1], Integer.toString(stats[9])
            });
            s2 = Formatter.format(Strings.itemTexts[23], new String[] {
                Integer.toString(priceOf((byte)1, item.level) / 10)
            });
            s = s + s2;
            break;

        case 28:
            stats = statsOf(item);
            // Types 28 to 31 use itemTexts[24] and types 32 to 35 use itemTexts[25]. The group
            // text and the price come from groups 0 to 3, in the same order as the types.
            s = Formatter.format(Strings.itemTexts[24], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[57], Integer.toString(priceOf((byte)0, item.level) / 10)
            });
            break;

        case 29:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[24], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[58], Integer.toString(priceOf((byte)1, item.level) / 10)
            });
            break;

        case 30:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[24], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[59], Integer.toString(priceOf((byte)2, item.level) / 10)
            });
            break;

        case 31:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[24], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[60], Integer.toString(priceOf((byte)3, item.level) / 10)
            });
            break;

        case 32:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[25], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[57], Integer.toString(priceOf((byte)0, item.level) / 10)
            });
            break;

        case 33:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[25], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[58], Integer.toString(priceOf((byte)1, item.level) / 10)
            });
            break;

        case 34:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[25], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[59], Integer.toString(priceOf((byte)2, item.level) / 10)
            });
            break;

        case 35:
            stats = statsOf(item);
            s = Formatter.format(Strings.itemTexts[25], new String[] {
                Integer.toString(stats[7]), Strings.itemTexts[60], Integer.toString(priceOf((byte)3, item.level) / 10)
            });
            break;

        case 36:
            s = Strings.itemTexts[26 + item.level];
            break;

        case 37:
            s = Strings.itemTexts[35 + item.level];
            break;

        case 38:
            s = Strings.itemTexts[44];
            break;

        case 39:
            s = Strings.itemTexts[45];
            break;

        case 40:
            s = Strings.itemTexts[66];
            break;

        case 41:
            s = Strings.itemTexts[46];
            break;

        case 42:
        {
            if (item.level == -10)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            stats = statsOf(item);
            String sign = "+";
            if (stats[7] < 0)
                sign = "-";
            // The sign is chosen separately and the value is printed with Math.abs, so a negative
            // entry shows as "-" followed by its size.
            s = Strings.itemTexts[48] + sign + Math.abs(stats[7]) + "%n%";
            sign = "+";
            if (stats[8] < 0)
                sign = "-";
            s = s + Strings.itemTexts[50] + sign + Math.abs(stats[8]);
            // Entry 9 is shown only when above 1, so type 42 at level 2 (entry 9 = 1) adds no line
            // and level 3 adds one with 2.
            if (stats[9] > 1)
                s = s + "%n%" + Strings.itemTexts[53] + stats[9];
            // Element 4 prints terms[24], element 5 prints nothing, and any other element indexes
            // terms directly.
            if (item.element == 4)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[24];
            else
            if (item.element != 5)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[item.element];
            // For modifiers 3 to 14 the group is (modifier - 3) / 3 and the step is (modifier - 3)
            // % 3. Modifier 10 gives group 2 and step 1, so it uses itemTexts[59] and priceOf(2,
            // 1) / 10 = 6.
            if (item.modifier >= 3 && item.modifier != 15)
            {
                s2 = Formatter.format(Strings.itemTexts[56], new String[] {
                    Strings.itemTexts[57 + (item.modifier - 3) / 3], Integer.toString(priceOf((byte)((item.modifier - 3) / 3), (byte)((item.modifier - 3) % 3)) / 10)
                });
                s = s + "%n%" + s2;
            }
            break;
        }

        case 43:
        {
            if (item.level == -10)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            stats = statsOf(item);
            String sign = "+";
            if (stats[7] < 0)
                sign = "-";
            s = Strings.itemTexts[48] + sign + Math.abs(stats[7]);
            if (stats[8] > 1)
                s = s + "%n%" + Strings.itemTexts[53] + stats[8];
            if (item.element == 4)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[24];
            else
            if (item.element != 5)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[item.element];
            if (item.modifier >= 3 && item.modifier != 15)
            {
                s2 = Formatter.format(Strings.itemTexts[56], new String[] {
                    Strings.itemTexts[57 + (item.modifier - 3) / 3], Integer.toString(priceOf((byte)((item.modifier - 3) / 3), (byte)((item.modifier - 3) % 3)) / 10)
                });
                s = s + "%n%" + s2;
            }
            break;
        }

        case 44:
        {
            if (item.level == -10)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            stats = statsOf(item);
            String sign = "+";
            if (stats[7] < 0)
                sign = "-";
            s = Strings.itemTexts[48] + sign + Math.abs(stats[7]);
            if (item.element == 4)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[24];
            else
            if (item.element != 5)
                s = s + "%n%" + Strings.itemTexts[54] + Strings.terms[item.element];
            if (item.modifier >= 3 && item.modifier != 15)
            {
                s2 = Formatter.format(Strings.itemTexts[56], new String[] {
                    Strings.itemTexts[57 + (item.modifier - 3) / 3], Integer.toString(priceOf((byte)((item.modifier - 3) / 3), (byte)((item.modifier - 3) % 3)) / 10)
                });
                s = s + "%n%" + s2;
            }
            break;
        }

        case 45:
        {
            if (item.level == -10)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            stats = statsOf(item);
            String sign = "+";
            if (stats[7] < 0)
                sign = "-";
            s = Strings.itemTexts[49] + sign + Math.abs(stats[7]) + "%n%";
            sign = "+";
            if (stats[8] < 0)
                sign = "-";
            s = s + Strings.statLabels[2] + sign + Math.abs(stats[8]);
            // For types 45 and 46 the modifier line shows the square of step + 1 on the stat label
            // for its group. Modifier 5 gives +9 on statLabels[5], and modifier 9 gives +1 on
            // statLabels[3].
            if (item.modifier >= 3 && item.modifier != 15)
                if (item.modifier <= 5)
                    s = s + "%n%" + Strings.statLabels[5] + "+" + (item.modifier - 3 + 1) * (item.modifier - 3 + 1);
                else
                if (item.modifier <= 8)
                    s = s + "%n%" + Strings.statLabels[9] + "+" + (item.modifier - 6 + 1) * (item.modifier - 6 + 1);
                else
                if (item.modifier <= 11)
                    s = s + "%n%" + Strings.statLabels[3] + "+" + (item.modifier - 9 + 1) * (item.modifier - 9 + 1);
                else
                if (item.modifier <= 14)
                    s = s + "%n%" + Strings.statLabels[7] + "+" + (item.modifier - 12 + 1) * (item.modifier - 12 + 1);
            if (item.element == 4)
                s = s + "%n%" + Strings.itemTexts[55] + Strings.terms[24];
            else
            if (item.element != 5)
                s = s + "%n%" + Strings.itemTexts[55] + Strings.terms[item.element];
            break;
        }

        case 46:
        {
            if (item.level == -10)
                return Formatter.format(Strings.itemTexts[75], new String[] {
                    describeItem(item)
                });
            stats = statsOf(item);
            String sign = "+";
            if (stats[7] < 0)
                sign = "-";
            s = Strings.itemTexts[49] + sign + Math.abs(stats[7]) + "%n%";
            sign = "+";
            if (stats[8] < 0)
                sign = "-";
            // Entry 8 is printed without Math.abs. The entry 9 line appears only when it is
            // positive, which statsOf allows only above level 4.
            s = s + Strings.itemTexts[51] + sign + stats[8];
            if (stats[9] > 0)
                s = s + "%n%" + Strings.itemTexts[52] + "+" + stats[9];
            if (item.modifier >= 3 && item.modifier != 15)
                if (item.modifier <= 5)
                    s = s + "%n%" + Strings.statLabels[5] + "+" + (item.modifier - 3 + 1) * (item.modifier - 3 + 1);
                else
                if (item.modifier <= 8)
                    s = s + "%n%" + Strings.statLabels[9] + "+" + (item.modifier - 6 + 1) * (item.modifier - 6 + 1);
                else
                if (item.modifier <= 11)
                    s = s + "%n%" + Strings.statLabels[3] + "+" + (item.modifier - 9 + 1) * (item.modifier - 9 + 1);
                else
                if (item.modifier <= 14)
                    s = s + "%n%" + Strings.statLabels[7] + "+" + (item.modifier - 12 + 1) * (item.modifier - 12 + 1);
            if (item.element == 4)
                s = s + "%n%" + Strings.itemTexts[55] + Strings.terms[24];
            else
            if (item.element != 5)
                s = s + "%n%" + Strings.itemTexts[55] + Strings.terms[item.element];
            break;
        }

        case 47:
            s = Strings.itemTexts[61];
            break;

        case 48:
            s = Strings.itemTexts[62];
            break;

        case 49:
            s = Strings.itemTexts[63];
            break;

        case 50:
        case 51:
        case 52:
            s = Strings.itemTexts[64];
            break;

        case 53:
            s = Strings.itemTexts[65];
            break;

        case 54:
            s = Strings.itemTexts[67];
            break;

        case 64:
            s = Strings.itemTexts[68];
            break;

        case 65:
            s = Strings.itemTexts[69];
            break;

        case 66:
            s = Strings.itemTexts[70];
            break;

        case 67:
            s = Strings.itemTexts[71];
            break;

        case 68:
            s = Strings.itemTexts[72];
            break;

        case 69:
            s = Strings.itemTexts[73];
            break;

        case 70:
            s = Strings.itemTexts[74];
            break;

        case 71:
            s = Strings.itemTexts[77];
            break;
        }
        int bonus = bonusPercent(item);
        // A multiple of 10 prints with no decimal point. Otherwise bonus / 10 and bonus % 10 are
        // joined with a dot, so 15 prints as 1.5.
        if (bonus > 0)
            if (bonus % 10 == 0)
                s = s + "%n%" + Formatter.format(Strings.itemTexts[76], new String[] {
                    (new StringBuffer()).append(bonus / 10).append("").toString()
                });
            else
                s = s + "%n%" + Formatter.format(Strings.itemTexts[76], new String[] {
                    (new StringBuffer()).append(bonus / 10).append(".").append(bonus % 10).toString()
                });
        // describeStats is called with newLine false, so its level and trend lines end with %n%.
        s2 = describeStats(stats, false);
        if (s2 != null)
            s = s + "%n%" + Strings.terms[10] + "%n%" + s2;
        return s;
    }

    /**
     * Describes what a node needs and what it gives: its text, then each prerequisite with how
     * many the inventory holds against how many are needed, then gold, experience and unlocked
     * items. The text comes from nodeTexts[id - 50], so id must be 50 or more. Prerequisites and
     * unlocks are listed from the last array entry to the first, and the prerequisites follow a
     * fixed heading line.
     */
    public static String describeRequirements(int id)
    {
        String s = Strings.nodeTexts[id - 50];
        if (UnitData.nodes[id].prerequisites != null)
        {
            s = s + "%n%Вам нужны:";
            for (int i = UnitData.nodes[id].prerequisites.length - 1; i >= 0; i--)
            {
                s = s + "%n%" + describeItem(UnitData.nodes[id].prerequisites[i]) + "  ";
                int avail = 0;
                if (Globals.inventory != null)
                {
                    // The scan runs from the end of the inventory and counts only the first
                    // matching stack it finds, capped at the amount needed, so a stack of 7
                    // against a need of 5 shows 5/5. No match, or a null inventory, shows 0.
                    for (int j = Globals.inventory.length - 1; j >= 0; j--)
                    {
                        if (Command.compare(Globals.inventory[j], UnitData.nodes[id].prerequisites[i]) == 0)
                        {
                            avail = Math.min(Globals.inventory[j].count, UnitData.nodes[id].prerequisites[i].count);
                            break;
                        }
                    }
                }
                s = (new StringBuffer()).append(s).append(avail).append("/").append(UnitData.nodes[id].prerequisites[i].count).toString();
            }

        }
        // The rewards heading appears when any of gold, experience or kind is non-zero.
        if (UnitData.nodes[id].gold > 0 || UnitData.nodes[id].experience > 0 || UnitData.nodes[id].kind != 0)
            s = s + "%n%%n%" + Strings.uiTexts[17];
        if (UnitData.nodes[id].gold > 0)
            s = s + "%n%" + Strings.uiTexts[11] + "    " + UnitData.nodes[id].gold;
        if (UnitData.nodes[id].experience > 0)
            s = s + "%n%" + Strings.uiTexts[12] + "    " + UnitData.nodes[id].experience;
        // A non-zero kind adds a line and then lists each unlock as its name, a multiplication
        // sign and its count. Kind 2 adds one more line before the list.
        if (UnitData.nodes[id].kind != 0)
        {
            s = (new StringBuffer()).append(s).append("%n%").append(Strings.uiTexts[13]).toString();
            if (UnitData.nodes[id].kind == 2)
                s = (new StringBuffer()).append(s).append("%n%").append(Strings.uiTexts[14]).toString();
            for (int i = UnitData.nodes[id].unlocks.length - 1; i >= 0; i--)
                s = (new StringBuffer()).append(s).append("%n%").append(describeItem(UnitData.nodes[id].unlocks[i])).append("×").append(UnitData.nodes[id].unlocks[i].count).toString();
        }
        return s;
    }
}
