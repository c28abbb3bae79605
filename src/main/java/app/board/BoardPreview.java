/*
 * Builds and draws a preview board: a square grid of ToggleSprite cells holding X (state 1) and O
 * (state 2) pieces, a finished O win line held in an AnimationList, and a frame of four lines. The
 * constructor sets up a fixed 3x3 position. layout rebuilds the grid at any size and fills it at
 * random, with exactly one O line and no piece that completes another run of matchLength. draw
 * rebuilds the X and O lists from the cells' states on every call, so anything layout changes
 * shows on the next draw. cells and cellPositions are always refilled together; the frame lines
 * are built only once, in the constructor.
 */
package app.board;

import anim.AnimationList;
import app.gl.GlDrawer;
import assets.Resources;
import app.touch.GameRenderer;
import game.render.ToggleSprite;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

final public class BoardPreview {
    /**
     * Vertices of every cell, in the order cells iterates, drawn as the border quads; cleared and
     * refilled whenever cells is rebuilt.
     */
    public final Vector cellPositions;
    /**
     * One ToggleSprite per cell keyed by boardSize * row + col, so row 1, column 2 of a 3x3 board
     * is key 5.
     */
    public final HashMap cells;
    /**
     * The win line, set complete rather than animated, and tinted with tintProgramAlt, the program
     * that also tints O pieces.
     */
    public final AnimationList solver;
    /**
     * The four frame lines; pieceShadows holds the same four lines, made with the other sheet
     * cell.
     */
    public final Vector pieces;
    public final Vector pieceShadows;
    /**
     * Scratch lists that draw refills on each call.
     */
    public final Vector xPieces;
    public final Vector oPieces;

    public BoardPreview() {
        this.cellPositions = new Vector();
        this.cells = new HashMap();
        this.solver = new AnimationList();
        int matchLength = 2;
        int boardSize = 3;

        this.cells.clear();
        this.cellPositions.clear();
        // For 3 cells, the spacing is 0.1 and halfGridExtent is 0.2. The centres are at x = -0.2,
        // 0, 0.2 and y = 0.6, 0.4, 0.2, so row 0 is at the top.
        float cellSpacing = 0.3F / (float) boardSize;
        float halfGridExtent = ((float) boardSize - 1.0F) * cellSpacing;

        for (int row = 0; row < boardSize; ++row) {
            for (int col = 0; col < boardSize; ++col) {
                this.cells.put(boardSize * row + col, new ToggleSprite(0.0F - halfGridExtent + (float) col * cellSpacing * 2.0F, 0.40F + halfGridExtent - (float) row * cellSpacing * 2.0F, cellSpacing, cellSpacing, row, col));
            }
        }

        // All the work happens in the update clause, which adds each cell's vertices.
        for (Iterator entries = this.cells.entrySet().iterator(); entries.hasNext(); this.cellPositions.add(((ToggleSprite) ((Map.Entry) entries.next()).getValue()).getVertices())) {
            ;
        }

        // The fixed position is X X O / O O X / O _ X, with cell 7 empty. matchLength holds 2
        // here, so it serves as cell index 2.
        ToggleSprite cell = (ToggleSprite) this.cells.get(0);
        cell.setState(1);
        cell = (ToggleSprite) this.cells.get(1);
        cell.setState(1);
        cell = (ToggleSprite) this.cells.get(matchLength);
        cell.setState(2);
        cell = (ToggleSprite) this.cells.get(3);
        cell.setState(2);
        cell = (ToggleSprite) this.cells.get(4);
        cell.setState(2);
        cell = (ToggleSprite) this.cells.get(5);
        cell.setState(1);
        cell = (ToggleSprite) this.cells.get(6);
        cell.setState(2);
        cell = (ToggleSprite) this.cells.get(8);
        cell.setState(1);
        // Cells 6, 4 and 2 run from bottom-left to top-right through the O diagonal. Angle 315 is
        // the same one layout uses for this direction.
        Vector path = new Vector();
        path.add(this.cells.get(6));
        path.add(this.cells.get(4));
        path.add(this.cells.get(matchLength));
        this.solver.clear();
        this.solver.setLine(path, 315.0D, GameRenderer.tintProgramAlt);
        this.pieces = new Vector();
        this.pieceShadows = new Vector();
        this.xPieces = new Vector();
        this.oPieces = new Vector();
        float[] shadowPattern = Resources.gridCell(2, 1, 0);
        float[] color = Resources.gridCell(2, 1, 1);
        // The vertical lines sit at x = ±0.3 and the horizontal ones at y = 0.1 and 0.7, one
        // spacing outside the outer centres. Under layout's scaling, halfGridExtent + spacing is
        // always 0.3 (for 5 cells, 0.24 + 0.06), so the frame still fits any size layout builds.
        this.pieces.add(GlDrawer.createLine(90.0D, -0.30F, 0.40F, 0.30187503F, 0.015F, color));
        this.pieces.add(GlDrawer.createLine(90.0D, 0.30F, 0.40F, 0.30187503F, 0.015F, color));
        this.pieces.add(GlDrawer.createLine(0.0D, 0, 0.099999994F, 0.30187503F, 0.015F, color));
        this.pieces.add(GlDrawer.createLine(0.0D, 0, 0.70000005F, 0.30187503F, 0.015F, color));
        this.pieceShadows.add(GlDrawer.createLine(90.0D, -0.30F, 0.40F, 0.30187503F, 0.015F, shadowPattern));
        this.pieceShadows.add(GlDrawer.createLine(90.0D, 0.30F, 0.40F, 0.30187503F, 0.015F, shadowPattern));
        this.pieceShadows.add(GlDrawer.createLine(0.0D, 0, 0.099999994F, 0.30187503F, 0.015F, shadowPattern));
        this.pieceShadows.add(GlDrawer.createLine(0.0D, 0, 0.70000005F, 0.30187503F, 0.015F, shadowPattern));
    }

    /**
     * Each layer draws its glow pass first and its sharp pass second. Layers go back to front:
     * borders, frame lines, pieces, and the win line last, on top.
     */
    public final void draw() {
        GameRenderer.drawer.drawQuads(GameRenderer.overlayProgram, this.cellPositions, (Integer) Resources.textureIds.get("borderblur"));
        GameRenderer.drawer.drawQuads(GameRenderer.textureProgram, this.cellPositions, (Integer) Resources.textureIds.get("border"));
        GameRenderer.drawer.drawQuads(GameRenderer.overlayProgram, this.pieces, (Integer) Resources.textureIds.get("dialogline"));
        GameRenderer.drawer.drawQuads(GameRenderer.textureProgram, this.pieceShadows, (Integer) Resources.textureIds.get("dialogline"));
        // The lists are reused on every call, so without clearing they would grow each frame.
        this.xPieces.clear();
        this.oPieces.clear();
        Iterator entries = this.cells.entrySet().iterator();

        while (entries.hasNext()) {
            ToggleSprite cell = ((ToggleSprite) ((Map.Entry) entries.next()).getValue());
            // Empty cells (state 0) land in neither list. X glows through tintProgram and O
            // through tintProgramAlt.
            if (cell.state == 1) {
                this.xPieces.add(cell.inactiveBody.vertexData);
            } else if (cell.state == 2) {
                this.oPieces.add(cell.inactiveBody.vertexData);
            }
        }

        GameRenderer.drawer.drawQuads(GameRenderer.tintProgram, this.xPieces, (Integer) Resources.textureIds.get("xblur"));
        GameRenderer.drawer.drawQuads(GameRenderer.tintProgramAlt, this.oPieces, (Integer) Resources.textureIds.get("oblur"));
        GameRenderer.drawer.drawQuads(GameRenderer.textureProgram, this.xPieces, (Integer) Resources.textureIds.get("x"));
        GameRenderer.drawer.drawQuads(GameRenderer.textureProgram, this.oPieces, (Integer) Resources.textureIds.get("o"));
        this.solver.draw();
    }

    /**
     * boardSize must be at least 2, because nextInt(half) needs half > 0. matchLength must be
     * between 1 and boardSize so that every line index names an existing cell.
     */
    public final void layout(int boardSize, int matchLength) {
        this.cells.clear();
        this.cellPositions.clear();
        // Dividing 0.3 by boardSize keeps the grid the same overall size. For 5 cells the spacing
        // is 0.06 and the centres run from -0.24 to 0.24 in steps of 0.12.
        float cellSpacing = 0.3F / (float) boardSize;
        float halfGridExtent = ((float) boardSize - 1.0F) * cellSpacing;

        for (int row = 0; row < boardSize; ++row) {
            for (int col = 0; col < boardSize; ++col) {
                this.cells.put(boardSize * row + col, new ToggleSprite(0.0F - halfGridExtent + (float) col * cellSpacing * 2.0F, 0.40F + halfGridExtent - (float) row * cellSpacing * 2.0F, cellSpacing, cellSpacing, row, col));
            }
        }

        for (Iterator entries = this.cells.entrySet().iterator(); entries.hasNext(); this.cellPositions.add(((ToggleSprite) ((Map.Entry) entries.next()).getValue()).getVertices())) {
            ;
        }

        Random random = new Random();
        Vector line = new Vector();
        // Every cell index, shuffled below. The same shuffled order drives both the X placement
        // and the random fill.
        LinkedList order = new LinkedList();

        for (int i = 0; i < boardSize * boardSize; ++i) {
            order.add(i);
        }

        // Place a winning line of O pieces in one of four random directions
        double angle;
        int index;
        // Each of the four lines is centred on the board. For boardSize 3 and matchLength 2,
        // direction 3 starts at index 2 * 3 + 0 = 6 and gives cells 6 and 4.
        int direction = random.nextInt(4);
        if (direction == 0) {
            // Middle row, started so the line is centred. With 5 and 3 this is row 2, column 1,
            // giving cells 11, 12 and 13.
            index = boardSize / 2 * boardSize + (boardSize - matchLength) / 2;

            for (int i = 0; i < matchLength; ++i) {
                ToggleSprite cell = (ToggleSprite) this.cells.get(index);
                cell.setState(2);
                line.add(this.cells.get(index));
                ++index;
            }

            angle = 0.0D;
        } else if (direction == 1) {
            // Down-right diagonal stepping boardSize + 1. With 5 and 3, offset 1 gives cells 6, 12
            // and 18.
            int offset = (boardSize - matchLength) / 2;
            index = offset * boardSize + offset;

            for (int i = 0; i < matchLength; ++i) {
                ToggleSprite cell = (ToggleSprite) this.cells.get(index);
                cell.setState(2);
                line.add(this.cells.get(index));
                index += boardSize + 1;
            }

            angle = 45.0D;
        } else if (direction == 2) {
            // Middle column stepping one row at a time. With 5 and 3 this is 2 + 1 * 5 = 7, giving
            // cells 7, 12 and 17.
            index = boardSize / 2 + (boardSize - matchLength) / 2 * boardSize;

            for (int i = 0; i < matchLength; ++i) {
                ToggleSprite cell = (ToggleSprite) this.cells.get(index);
                cell.setState(2);
                line.add(this.cells.get(index));
                index += boardSize;
            }

            angle = 90.0D;
        } else {
            // Up-right diagonal stepping -(boardSize - 1). With 5 and 3 this is (7 / 2) * 5 + 1 =
            // 16, giving cells 16, 12 and 8, going from row 3 up to row 1.
            index = (boardSize + matchLength - 1) / 2 * boardSize + (boardSize - matchLength) / 2;

            for (int i = 0; i < matchLength; ++i) {
                ToggleSprite cell = (ToggleSprite) this.cells.get(index);
                cell.setState(2);
                line.add(this.cells.get(index));
                index -= boardSize - 1;
            }

            angle = 315.0D;
        }

        // Places matchLength - 1 X pieces on the first empty cells of the shuffled order. So few
        // pieces can never make a run of matchLength, so no check is needed here.
        Collections.shuffle(order);
        int remaining = matchLength - 1;

        for (int i = 0; i < order.size(); ++i) {
            if (remaining <= 0) {
                break;
            }

            ToggleSprite cell = (ToggleSprite) this.cells.get(order.get(i));
            if (cell.state == 0) {
                cell.setState(1);
                --remaining;
            }
        }

        this.solver.clear();
        this.solver.setLine(line, angle, GameRenderer.tintProgramAlt);
        // For 3x3, half is 4 and limit falls between 4 and 7. limit counts positions visited,
        // including cells already filled, so fewer pieces than limit are usually added.
        int half = order.size() / 2;
        int limit = random.nextInt(half) + half;
        // The board starts with matchLength O pieces and matchLength - 1 X pieces, and the fill
        // alternates starting with X, so the X and O counts always end within one of each other.
        boolean playerOne = true;

        for (int i = 0; i < order.size() && i < limit; ++i) {
            ToggleSprite cell = (ToggleSprite) this.cells.get(order.get(i));
            if (cell.state == 0) {
                int player;
                if (playerOne) {
                    player = 1;
                } else {
                    player = 2;
                }

                // A cell is only filled if the piece would not complete a line of matchLength
                boolean matchFound = false;
                // The count starts at 1 for the cell itself. The left and right scans share one
                // count, so the whole run through the cell is measured: with matchLength 3 and an
                // X on each side, the count reaches 1 + 1 + 1 = 3.
                int count = 1;
                for (int step = 1; step < matchLength && cell.columns - step >= 0; ++step) {
                    // Looks up the cell at cell.rows * boardSize + cell.columns, the same key
                    // layout used when filling cells.
                    if (((ToggleSprite) this.cells.get(cell.rows * boardSize + (cell.columns - step))).state != player) {
                        break;
                    }

                    if (++count == matchLength) {
                        matchFound = true;
                        break;
                    }
                }

                if (!matchFound) {
                    for (int step = 1; step < matchLength && cell.columns + step < boardSize; ++step) {
                        if (((ToggleSprite) this.cells.get(cell.rows * boardSize + (cell.columns + step))).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    // The count restarts for each new axis, so runs on different axes never add
                    // up.
                    count = 1;
                    for (int step = 1; step < matchLength && cell.rows - step >= 0; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows - step) * boardSize + cell.columns)).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    for (int step = 1; step < matchLength && cell.rows + step < boardSize; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows + step) * boardSize + cell.columns)).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    count = 1;
                    // The down-right diagonal: up-left first, then down-right.
                    for (int step = 1; step < matchLength && cell.columns - step >= 0 && cell.rows - step >= 0; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows - step) * boardSize + (cell.columns - step))).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    for (int step = 1; step < matchLength && cell.columns + step < boardSize && cell.rows + step < boardSize; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows + step) * boardSize + (cell.columns + step))).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    count = 1;
                    // The up-right diagonal: up-right first, then down-left.
                    for (int step = 1; step < matchLength && cell.columns + step < boardSize && cell.rows - step >= 0; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows - step) * boardSize + (cell.columns + step))).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                if (!matchFound) {
                    for (int step = 1; step < matchLength && cell.columns - step >= 0 && cell.rows + step < boardSize; ++step) {
                        if (((ToggleSprite) this.cells.get((cell.rows + step) * boardSize + (cell.columns - step))).state != player) {
                            break;
                        }

                        if (++count == matchLength) {
                            matchFound = true;
                            break;
                        }
                    }
                }

                // The turn passes only when a piece is placed. A rejected cell leaves the same
                // player to try the next empty cell.
                if (!matchFound) {
                    if (playerOne) {
                        cell.setState(1);
                    } else {
                        cell.setState(2);
                    }

                    playerOne = !playerOne;
                }
            }
        }

    }
}
