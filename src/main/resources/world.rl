# Learning mode: critters learn by reinforcement what to do about what they see.
# Placements: 0 random, 1 at the cells listed (critters and predators: column,row,heading),
# 2 on fertile cells.
worldRows=20
worldColumns=30
cellSize=10
stepPause=0
nTimeSteps=500
stepInterval=30
nCritters=10
initPlants=0.2
initRocks=0.1
nPredators=1
critterPlacement=0
plantPlacement=0
rockPlacement=0
predatorPlacement=0
maintainPlants=true
plantLongevity=200
stochasticPred=true
predation=1
# rewards and costs
eatGood=100
eatBad=-10
bump=-10
feedReward=0
feedCost=0
moveCost=-1
turnCost=-1
speakCost=-1
stepCost=-1
mateCost=-200
canRest=false
moveToEat=true
moveToMate=false
initStrength=1000
maxStrength=2000
# brain
evolve=false
learn=true
decideRandomly=false
learning=0.02
discount=0.7
exploitation=0.01
perfectGenomes=false
# senses: 0 touch code, 1 touch, 2 sonar, 3 vision, 4 smell
sensor=3
visionRange=2
sonarSections=4
sonarRays=2
sonarLimit=0.5
sonarRaySep=10
nTextures=5
nTouchableCells=3
